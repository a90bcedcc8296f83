/*
 * Empty serializable abstract base type with a public no-argument constructor.
 */
package app.model.base;

import java.io.Serializable;

public abstract class BaseStore<T> implements Serializable {

    public BaseStore() {
    }
}
