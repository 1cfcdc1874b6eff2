package com.calletec.android;

/**
 * A business listing. MainActivity only declares a field of this type (myBannerImprint) and
 * never fills it, so the class has no members.
 */
public class Imprint {
}
