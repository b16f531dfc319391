/*
 * Declares an EventQueue subclass that adds no members of its own.
 */
package com.sdk.chartboost.Libraries.events;

class EventReportSocket extends EventQueue {
}
