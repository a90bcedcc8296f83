/*
 * Marker interface for the builder and the message of experiment config.
 */
package app.experiment;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ExperimentConfigOrBuilder extends
    MessageLiteOrBuilder {
}
