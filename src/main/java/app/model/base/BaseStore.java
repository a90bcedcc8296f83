package app.model.base;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Stack;

/**
 * Serializable, so non-transient fields of subclasses must be serializable too.
 */
public abstract class BaseStore<T> implements Serializable {

    public BaseStore() {
        new HashMap<>();
        new Stack<>();
    }
}
