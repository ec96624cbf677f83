package com.rd.animation.data;

/**
 * Stand-in for PageIndicatorView's Value (com.rd, not served by any registry here): the current
 * values of an indicator animation, handed to a drawer. Each drawer takes its own type from
 * com.rd.animation.data.type.
 */
public interface Value {
}
