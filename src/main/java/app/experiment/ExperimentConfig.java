package app.experiment;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

public final class ExperimentConfig extends
  GeneratedMessageLite<ExperimentConfig, ExperimentConfig.Builder> implements ExperimentConfigOrBuilder {
  public static final int EXPERIMENT_ID_FIELD_NUMBER = 1;
  public String experimentId_ = "";
  public static final ExperimentConfig DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ExperimentConfig();
    GeneratedMessageLite.registerDefaultInstance(
        ExperimentConfig.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ExperimentConfig();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] { 
            "experimentId_"
          };
          // protobuf-javalite's message info: proto3, one field, number 1, a UTF-8 checked string
          java.lang.String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<ExperimentConfig> parser = PARSER;
        if (parser == null) {
          synchronized (ExperimentConfig.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<ExperimentConfig>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }

  public static volatile Parser<ExperimentConfig> PARSER;


  public static final class Builder extends
      GeneratedMessageLite.Builder<ExperimentConfig, ExperimentConfig.Builder> implements
      ExperimentConfigOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
