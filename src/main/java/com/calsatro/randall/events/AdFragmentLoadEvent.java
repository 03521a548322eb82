/*
 * Carries no data, so receivers can act only on its type.
 */
package com.calsatro.randall.events;

public class AdFragmentLoadEvent {
}
