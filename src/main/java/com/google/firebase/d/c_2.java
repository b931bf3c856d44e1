package com.google.firebase.d;

final class c_2 implements com.google.firebase.components.g {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    private static final c_2 a = new c_2();

    private c_2() {
    }

    public static com.google.firebase.components.g a() {
        return a;
    }

    // Builds a b_2 from the entries registered in the container.
    @Override
    public Object a(com.google.firebase.components.e container) {
        return new b_2(container.b(e.class), d_2.b());
    }
}
