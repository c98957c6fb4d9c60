package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's ObservableField (no runtime AAR is served): a value
 * that tells its callbacks when it is set to another value.
 */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue && (value == null || !value.equals(mValue))) {
            mValue = value;
            notifyChange();
        }
    }
}
