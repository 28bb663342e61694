/**
 * Holder of one value, so that a final field or a value shared between threads and listeners can
 * be read and replaced.
 */
public class ValContainer<T> {
    private T val;

    public T getVal() {
        return val;
    }

    public void setVal(T val) {
        this.val = val;
    }
}
