package fendebex.framework.enumtype;

/**
 * Agent functions of FendeBexAgent.isSupportFunction. This channel's agent supports none.
 */
public enum AgentFuncType {
}
