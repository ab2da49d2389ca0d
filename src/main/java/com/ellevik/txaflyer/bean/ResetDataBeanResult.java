/*
 * Carries a reset status; a new instance's status is 0, equal to START_RESET.
 */
package com.ellevik.txaflyer.bean;

public class ResetDataBeanResult {
    public static final int START_RESET = 0;
    public int status;
}
