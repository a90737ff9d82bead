package com.belbenex.sf.tv.view;

/**
 * Declares no methods, so implementing it adds only a type tag.
 */
public interface MarkerInterface {
	// Just A Marker
}
