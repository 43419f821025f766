/*
 * Wraps WithdrawDepositActivity.showConfirmDialog in a Runnable so the call can be scheduled or
 * posted; running it does nothing else, and create is the only way to build one.
 */
package com.melnetro.app.modelcard.activity;

final class WithdrawDepositTask implements Runnable {
    private final WithdrawDepositActivity target;

    private WithdrawDepositTask(WithdrawDepositActivity target) {
        this.target = target;
    }

    public static Runnable create(WithdrawDepositActivity target) {
        return new WithdrawDepositTask(target);
    }

    @Override
    public void run() {
        target.showConfirmDialog();
    }
}
