/*
 * Declares an empty public class in the rosemary package with no members or behavior.
 */
package com.daldavel.hub.rosemary;

public class RosemaryWSCrosspromotion {
}
