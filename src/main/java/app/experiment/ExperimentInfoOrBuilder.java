/*
 * Marker interface for the builder and the message of experiment info.
 */
package app.experiment;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ExperimentInfoOrBuilder extends
    MessageLiteOrBuilder {
}
