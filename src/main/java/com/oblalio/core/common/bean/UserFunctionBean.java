package com.oblalio.core.common.bean;

/**
 * An entry of UiFunctionBean's lists.
 */
public class UserFunctionBean {
}
