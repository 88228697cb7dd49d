/*
 * Serializable pair of an int weight and a value, with Lombok accessors, equality and both
 * constructors.
 */
package com.spring.boxes.dollar.term;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 权重与取值
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RatePair<T> implements Serializable {
    /**
     * The tests expect an entry of weight 0 never to be picked.
     */
    private int rate;
    private T value;
}
