/*
 * Implements e with an a() that does nothing, for callers that need some e.
 */
package com.syroren.hairsim;

import com.a.a.e;

final class NoOpAction implements e {
    @Override
    public final void a() {

    }

}
