// Stand-in for the Millennial Media ad request: it carries nothing.
package com.millennialmedia.android;

public class MMRequest {
}
