package com.zoho.applock;

/**
 * Stand-in for the app-lock library's listener (see AppLock).
 */
public interface AppLockListener {
    void forgotPin(int attempts);

    void maxAttemptsReached(int attempts);

    void passcodeOn();

    void passcodeOnboardOn();

    void passcodeOff();

    void passcodeChange();

    void fingerprintOn();

    void fingerprintOff();

    void successAttempt(int attempts);

    void durationStatus(int duration);
}
