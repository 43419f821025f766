package com.bravinix.library.basicsdk.prettytime;

/**
 * "3 minutes ago" style times in the default locale: the served OCPsoft PrettyTime.
 */
public class PrettyTime extends org.ocpsoft.prettytime.PrettyTime {
}
