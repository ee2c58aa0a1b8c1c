/*
 * Checked exception carrying a numeric code, its own message field and an optional http status
 * code.
 */
package com.dalneno.base.android.mob.service;

/**
 * Failure of a service call: a numeric code (5 operate/parse error, 20 network, 4/42/403 session),
 * a message and, for HTTP failures, the http status code.
 */
public class ActionException extends Exception {

    private int exCode;
    private String exMessage;
    private int httpCode;

    /**
     * Leaves exCode and httpCode at 0 and the message null.
     */
    public ActionException() {
        super();
    }

    public ActionException(int exCode) {
        this(exCode, null, null);
    }

    public ActionException(int exCode, String exMessage) {
        this(exCode, exMessage, null);
    }

    /**
     * A literal null second argument is ambiguous between this constructor and the String one, so
     * it does not compile without a cast.
     */
    public ActionException(int exCode, Exception cause) {
        // The message becomes the cause's toString, with its class name included.
        this(exCode, cause == null ? null : cause.toString(), cause);
    }

    public ActionException(int exCode, String exMessage, Exception cause) {
        super(exMessage, cause);
        this.exCode = exCode;
        this.exMessage = exMessage;
    }

    public ActionException(int exCode, int httpCode, String exMessage) {
        this(exCode, exMessage, null);
        // httpCode is set only here; every other constructor leaves it at 0.
        this.httpCode = httpCode;
    }

    public int getExCode() {
        return exCode;
    }

    public void setExCode(int exCode) {
        this.exCode = exCode;
    }

    public String getExMessage() {
        return exMessage;
    }

    public void setExMessage(String exMessage) {
        this.exMessage = exMessage;
    }

    public int getHttpCode() {
        return httpCode;
    }

    @Override
    public String getMessage() {
        // Returns exMessage rather than the value passed to super, so setExMessage also changes
        // what getMessage returns.
        return exMessage;
    }

    @Override
    public String toString() {
        return "ActionException{exCode=" + exCode + ", httpCode=" + httpCode + ", exMessage=" + exMessage + '}';
    }
}
