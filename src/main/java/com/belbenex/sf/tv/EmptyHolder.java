/*
 * Declares no fields or behaviour, only a public no-argument constructor.
 */
package com.belbenex.sf.tv;

public final class EmptyHolder
{
    public EmptyHolder() {}
}
