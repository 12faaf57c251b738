/*
 * Holds three independent boolean flags, each false unless set. The one-argument constructor sets
 * only isFinish and leaves commpanyFinish and forgetFinish false. The no-argument form leaves all
 * three false.
 */
package com.briralin.onesevenjob.event;

public class EventFinish {

    private boolean isFinish;
    private boolean commpanyFinish;
    private boolean forgetFinish;

    public boolean isForgetFinish() {
        return forgetFinish;
    }

    public void setForgetFinish(boolean forgetFinish) {
        this.forgetFinish = forgetFinish;
    }

    public EventFinish(boolean finish) {
        isFinish = finish;
    }

    public EventFinish() {
    }

    public boolean isCommpanyFinish() {
        return commpanyFinish;
    }

    public void setCommpanyFinish(boolean commpanyFinish) {
        this.commpanyFinish = commpanyFinish;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean finish) {
        isFinish = finish;
    }
}
