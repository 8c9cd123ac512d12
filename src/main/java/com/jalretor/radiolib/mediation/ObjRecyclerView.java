package com.jalretor.radiolib.mediation;

/**
 * Base of every item the radio list shows.
 */
public class ObjRecyclerView {
}
