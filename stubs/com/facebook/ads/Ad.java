// Stand-in for the Facebook SDK, a sign-in and ad service not rebuilt here: see README.md.
package com.facebook.ads;

public interface Ad {
}
