/*
 * Empty marker class: its type alone is what receivers act on.
 */
package com.calsatro.randall.events;

public class BillingSuccessEvent {
}
