/*
 * Fills a fixed layout of two QQ rows, two phone rows and a time line from the feedback info held
 * by SdkServiceInfoManager. onAttach keeps the context, onCreateView inflates the layout by name,
 * initVariable finds the rows and text views in that view, and initView fills them, so the calls
 * must come in that order. Each contact slot goes through showContact, which either fills its row
 * or hides it.
 */
package com.oblalio.ui2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalio.core.common.bean.FeedbackInfo;
import com.oblalio.core.manager.SdkServiceInfoManager;
import com.oblalio.core.res.UIManager;
import com.oblalio.ui.base.BaseFragment;

import java.util.List;

/**
 * Customer service (type 13): the QQ numbers, phone numbers and hours that sdkinit gave. A row
 * with no contact is hidden.
 */
public class FeedBackFragment extends BaseFragment {

    private View view;
    private Context mContext;

    private View qq1Ll;
    private View qq2Ll;
    private View tel1Ll;
    private View tel2Ll;
    private TextView qq1Tv;
    private TextView qq2Tv;
    private TextView tel1Tv;
    private TextView tel2Tv;
    private TextView timeTv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and ids are looked up by name through UIManager with mContext, so onAttach
        // must have run first; the inflated view is kept because initVariable searches it.
        view = inflater.inflate(UIManager.getLayout(mContext, "zw_res2_fragment_feedback"), container, false);
        return view;
    }

    @Override
    protected void initVariable() {
        qq1Ll = view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_ll_qq_1"));
        qq2Ll = view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_ll_qq_2"));
        tel1Ll = view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_ll_tel_1"));
        tel2Ll = view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_ll_tel_2"));
        qq1Tv = view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_tv_qq_1"));
        qq2Tv = view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_tv_qq_2"));
        tel1Tv = view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_tv_tel_1"));
        tel2Tv = view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_tv_tel_2"));
        timeTv = view.findViewById(UIManager.getID(mContext, "zw_res2_feedback_tv_time"));
    }

    @Override
    protected void initView() {
        FeedbackInfo feedbackInfo = SdkServiceInfoManager.getInstance().getFeedbackInfo();
        // A null info gives null lists, which showContact treats like short ones, so every contact
        // row is hidden.
        List<String> qq = feedbackInfo == null ? null : feedbackInfo.getQq();
        List<String> tel = feedbackInfo == null ? null : feedbackInfo.getTel();
        showContact(qq1Ll, qq1Tv, qq, 0);
        showContact(qq2Ll, qq2Tv, qq, 1);
        showContact(tel1Ll, tel1Tv, tel, 0);
        showContact(tel2Ll, tel2Tv, tel, 1);
        // With no time range the text view keeps the text the layout gave it.
        if (feedbackInfo != null && feedbackInfo.getTime_range() != null) {
            timeTv.setText(feedbackInfo.getTime_range());
        }
    }

    /**
     * Fills the text when the list has an entry at index, otherwise hides the whole row with GONE
     * so it takes no space; e.g. a QQ list with one number fills row 1 and hides row 2.
     */
    private void showContact(View row, TextView textView, List<String> contacts, int index) {
        if (contacts != null && contacts.size() > index) {
            textView.setText(contacts.get(index));
        } else {
            row.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

    }
}
