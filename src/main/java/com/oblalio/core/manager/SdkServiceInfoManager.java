/*
 * Process-wide holder of one FeedbackInfo in an eagerly created singleton; getFeedbackInfo returns
 * null until setFeedbackInfo runs, and each later set replaces the held value.
 */
package com.oblalio.core.manager;

import com.oblalio.core.common.bean.FeedbackInfo;

/**
 * Keeps the customer-service contacts that sdkinit returned.
 */
public class SdkServiceInfoManager {
    private static final SdkServiceInfoManager sInstance = new SdkServiceInfoManager();
    private FeedbackInfo mFeedbackInfo;

    private SdkServiceInfoManager() {
    }

    public static SdkServiceInfoManager getInstance() {
        return sInstance;
    }

    public FeedbackInfo getFeedbackInfo() {
        return mFeedbackInfo;
    }

    public void setFeedbackInfo(FeedbackInfo feedbackInfo) {
        mFeedbackInfo = feedbackInfo;
    }
}
