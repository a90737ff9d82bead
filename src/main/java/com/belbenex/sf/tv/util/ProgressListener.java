/*
 * Empty marker interface that declares no methods.
 */
package com.belbenex.sf.tv.util;

public interface ProgressListener {}
