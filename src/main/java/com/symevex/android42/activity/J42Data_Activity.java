/*
 * Subclasses implement app_writeExternal and app_readExternal, which must read their fields in the
 * same order they were written. The Externalizable methods wrap that data with a class-name
 * header. Externalizable also needs a public no-argument constructor in each concrete subclass.
 */
package com.symevex.android42.activity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Data kept for an activity between runs. It writes its own header, the class name, and then the
 * subclass's fields through app_writeExternal; reading checks the header first.
 */
public abstract class J42Data_Activity implements Externalizable {

    public static final long serialVersionUID = 42L;

    public abstract void app_writeExternal(ObjectOutput oo) throws IOException;

    public abstract void app_readExternal(ObjectInput oi) throws IOException, ClassNotFoundException;

    public abstract int getDebugValue();

    public abstract void setDebugValue(int value);

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeUTF(getClass().getName());
        app_writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        String header = in.readUTF();
        // The check compares with the runtime class, so data written by one subclass fails in any
        // other, even a sibling, before any field is read.
        if (!header.equals(getClass().getName())) {
            throw new InvalidClassException(header, "J42DA0041E: stored for another class");
        }
        app_readExternal(in);
    }
}
