/*
 * Checks that experimentId_ survives a protobuf round trip through toByteArray and the default
 * instance's parser.
 */
package app.experiment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExperimentConfigTest {
    @Test
    public void experimentIdSurvivesTheWire() throws Exception {
        ExperimentConfig m = new ExperimentConfig();
        m.experimentId_ = "exp-42";
        byte[] bytes = m.toByteArray();
        // The tag is (1 << 3) | 2 = 10.
        assertEquals(0x0A, bytes[0]); // field 1, length-delimited
        assertEquals("exp-42", ExperimentConfig.DEFAULT_INSTANCE.getParserForType().parseFrom(bytes).experimentId_);
    }
}
