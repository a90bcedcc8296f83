/*
 * Implementers return the text to display for themselves.
 */
package app.platform.data.model;

/**
 * An item that carries a display label.
 */
public interface LabeledItem {

    String getLabel();
}
