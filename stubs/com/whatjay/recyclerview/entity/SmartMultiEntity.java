/*
 * Stand-in for the com.whatjay.recyclerview list library, which no registry serves: only the
 * members that this app calls, written from its callers.
 */
package com.whatjay.recyclerview.entity;

/**
 * Base class of the items a BaseSmartAdapter shows.
 */
public class SmartMultiEntity {
}
