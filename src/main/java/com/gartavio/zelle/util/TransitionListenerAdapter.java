package com.gartavio.zelle.util;

import androidx.annotation.NonNull;

/**
 * Empty implementations let subclasses override only the callbacks they need.
 */
public abstract class TransitionListenerAdapter implements d.u.m.f_2 {
    @Override
    public void b(@NonNull d.u.m transition) {
    }

    @Override
    public void a(@NonNull d.u.m transition) {

    }

    @Override
    public void e(@NonNull d.u.m transition) {

    }

    @Override
    public void d(@NonNull d.u.m transition) {

    }
}
