/*
 * Implements e with an empty a(); AcceptHintAction passes it last.
 */
package com.syroren.hairsim;

import com.a.a.e;

final class EmptyHintEndAction implements e {

    @Override
    public final void a() { }


}
