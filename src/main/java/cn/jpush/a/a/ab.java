/*
 * Holds one message of twenty optional sub-message fields, each tracked by a bit in b_3, and
 * encodes it in the protocol-buffer style through the library classes it extends and writes with.
 * Instances come from a builder (R or a(prototype)) or the shared default a, whose fields all
 * point at each sub-type's default. The paired methods expose each field: a boolean one tests its
 * bit, and the next returns the value. Writing through a(output) first runs c(), which sums the
 * encoded size of every set field once and caches it in x; both walk the same bits in the same
 * field order.
 */
package cn.jpush.a.a;

import java.io.IOException;

public final class ab extends com.google.protobuf.jpush.h {
    /**
     * Shared instance returned by a(); the static block fills its sub-message fields, while b_3
     * stays 0 so every has-check on it reports false.
     */
    private static final ab a = new ab();
    // Presence bits, one per optional sub-message
    int b_3;
    /**
     * Sub-message fields are package-private, so code in this package sets them together with the
     * matching bit in b_3; a getter returns the field whether or not its bit is set.
     */
    az c;
    bb d_3;
    aw e_3;
    as f_2;
    d g;
    h h_2;
    j i;
    o j_2;
    s k;
    m l;
    q m_2;
    u_2 n;
    ao o_2;
    ak p;
    aq q_2;
    am r;
    b s_2;
    f t;
    af u;
    bd v;
    /**
     * Cache for Q(): -1 means not yet checked and 1 means valid.
     */
    private byte w = -1;
    /**
     * Cache for c(): -1 means not yet computed. Once set it is never reset, so the fields and b_3
     * must be final before the first size or write call.
     */
    private int x = -1;

    // The default instance holds the default of every sub-message
    static {
        a.c = az.a();
        a.d_3 = bb.a();
        a.e_3 = aw.a();
        a.f_2 = as.a();
        a.g = d.a();
        a.h_2 = h.a();
        a.i = j.a();
        a.j_2 = o.a();
        a.k = s.a();
        a.l = m.a();
        a.m_2 = q.a();
        a.n = u_2.a();
        a.o_2 = ao.a();
        a.p = ak.a();
        a.q_2 = aq.a();
        a.r = am.a();
        a.s_2 = b.a();
        a.t = f.a();
        a.u = af.a();
        a.v = bd.a();
    }

    /**
     * Used only to build the default instance a.
     */
    private ab() {
    }

    /**
     * Passes a marker byte to the superclass constructor and reads nothing from the builder here.
     */
    private ab(ac builder) {
        super((byte) 0);
    }

    /**
     * The extra byte parameter only selects this overload; the builder is forwarded unchanged.
     */
    ab(ac builder, byte ignored) {
        this(builder);
    }

    /**
     * Each call returns a fresh builder from ac.access$3800().
     */
    public static ac R() {
        return ac.access$3800();
    }

    public static ab a() {
        return a;
    }

    /**
     * Starts a fresh builder and hands it the prototype through its a method, so the result begins
     * from that message.
     */
    public static ac a(ab prototype) {
        return ac.access$3800().a(prototype);
    }

    /**
     * Bit and field numbers part ways. 0x1000 is bit 12 and guards field 13 (o_2), and because
     * fields above 16 have gaps, 0x10000 guards field 18.
     */
    public final boolean A() {
        return (b_3 & 0x1000) == 4096;
    }

    public final ao B() {
        return o_2;
    }

    public final boolean C() {
        return (b_3 & 0x2000) == 8192;
    }

    public final ak D() {
        return p;
    }

    public final boolean E() {
        return (b_3 & 0x4000) == 16384;
    }

    public final aq F() {
        return q_2;
    }

    public final boolean G() {
        return (b_3 & 0x8000) == 32768;
    }

    public final am H() {
        return r;
    }

    public final boolean I() {
        return (b_3 & 0x10000) == 65536;
    }

    public final b J() {
        return s_2;
    }

    public final boolean K() {
        return (b_3 & 0x20000) == 131072;
    }

    public final f L() {
        return t;
    }

    public final boolean M() {
        return (b_3 & 0x40000) == 262144;
    }

    public final af N() {
        return u;
    }

    public final boolean O() {
        return (b_3 & 0x80000) == 524288;
    }

    public final bd P() {
        return v;
    }

    // Memoized; only a previously stored state other than 1 reports false
    public final boolean Q() {
        // No field checks run between the -1 test and the store, so the first call records 1 and
        // every call returns true.
        byte b = this.w;
        if (b != -1) {
            return b == 1;
        }
        this.w = 1;
        return true;
    }

    @Override
    public final void a(com.google.protobuf.jpush.e output) throws IOException {
        // c() runs first so the cached total is in place before any field is emitted; its return
        // value is discarded here.
        c();
        // Fields go out in ascending field number, and any field whose bit is clear is skipped.
        // Numbers 17, 21 and 22 are never written.
        if ((b_3 & 1) == 1) {
            output.a(1, this.c);
        }
        if ((b_3 & 2) == 2) {
            output.a(2, d_3);
        }
        if ((b_3 & 4) == 4) {
            output.a(3, e_3);
        }
        if ((b_3 & 8) == 8) {
            output.a(4, f_2);
        }
        if ((b_3 & 0x10) == 16) {
            output.a(5, g);
        }
        if ((b_3 & 0x20) == 32) {
            output.a(6, h_2);
        }
        if ((b_3 & 0x40) == 64) {
            output.a(7, i);
        }
        if ((b_3 & 0x80) == 128) {
            output.a(8, j_2);
        }
        if ((b_3 & 0x100) == 256) {
            output.a(9, k);
        }
        if ((b_3 & 0x200) == 512) {
            output.a(10, l);
        }
        if ((b_3 & 0x400) == 1024) {
            output.a(11, m_2);
        }
        if ((b_3 & 0x800) == 2048) {
            output.a(12, n);
        }
        if ((b_3 & 0x1000) == 4096) {
            output.a(13, o_2);
        }
        if ((b_3 & 0x2000) == 8192) {
            output.a(14, p);
        }
        if ((b_3 & 0x4000) == 16384) {
            output.a(15, q_2);
        }
        if ((b_3 & 0x8000) == 32768) {
            output.a(16, r);
        }
        if ((b_3 & 0x10000) == 65536) {
            output.a(18, s_2);
        }
        if ((b_3 & 0x20000) == 131072) {
            output.a(19, t);
        }
        if ((b_3 & 0x40000) == 262144) {
            output.a(20, u);
        }
        // Bit 0x80000 is the highest of the twenty and maps to field 23.
        if ((b_3 & 0x80000) == 524288) {
            output.a(23, v);
        }
    }

    /**
     * Reports whether field 1 (c) is present; its value comes from d().
     */
    public final boolean b() {
        return (b_3 & 1) == 1;
    }

    // Serialized size, computed once and cached
    @Override
    public final int c() {
        // A cached value is returned as is, even if the fields changed after it was stored.
        int size = this.x;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((b_3 & 1) == 1) {
            // Example: with b_3 = 0x5, only fields 1 and 3 count, so size = e.b(1, c) + e.b(3,
            // e_3). With b_3 = 0 the result is 0, and that 0 is cached too.
            size = com.google.protobuf.jpush.e.b(1, c) + 0;
        }
        if ((b_3 & 2) == 2) {
            size += com.google.protobuf.jpush.e.b(2, d_3);
        }
        if ((b_3 & 4) == 4) {
            size += com.google.protobuf.jpush.e.b(3, e_3);
        }
        if ((b_3 & 8) == 8) {
            size += com.google.protobuf.jpush.e.b(4, f_2);
        }
        if ((b_3 & 0x10) == 16) {
            size += com.google.protobuf.jpush.e.b(5, g);
        }
        if ((b_3 & 0x20) == 32) {
            size += com.google.protobuf.jpush.e.b(6, h_2);
        }
        if ((b_3 & 0x40) == 64) {
            size += com.google.protobuf.jpush.e.b(7, i);
        }
        if ((b_3 & 0x80) == 128) {
            size += com.google.protobuf.jpush.e.b(8, j_2);
        }
        if ((b_3 & 0x100) == 256) {
            size += com.google.protobuf.jpush.e.b(9, k);
        }
        if ((b_3 & 0x200) == 512) {
            size += com.google.protobuf.jpush.e.b(10, l);
        }
        if ((b_3 & 0x400) == 1024) {
            size += com.google.protobuf.jpush.e.b(11, m_2);
        }
        if ((b_3 & 0x800) == 2048) {
            size += com.google.protobuf.jpush.e.b(12, n);
        }
        if ((b_3 & 0x1000) == 4096) {
            size += com.google.protobuf.jpush.e.b(13, o_2);
        }
        if ((b_3 & 0x2000) == 8192) {
            size += com.google.protobuf.jpush.e.b(14, p);
        }
        if ((b_3 & 0x4000) == 16384) {
            size += com.google.protobuf.jpush.e.b(15, q_2);
        }
        if ((b_3 & 0x8000) == 32768) {
            size += com.google.protobuf.jpush.e.b(16, r);
        }
        if ((b_3 & 0x10000) == 65536) {
            size += com.google.protobuf.jpush.e.b(18, s_2);
        }
        if ((b_3 & 0x20000) == 131072) {
            size += com.google.protobuf.jpush.e.b(19, t);
        }
        if ((b_3 & 0x40000) == 262144) {
            size += com.google.protobuf.jpush.e.b(20, u);
        }
        if ((b_3 & 0x80000) == 524288) {
            size += com.google.protobuf.jpush.e.b(23, v);
        }
        // Storing the sum lets later calls skip the twenty bit tests.
        this.x = size;
        return size;
    }

    public final az d() {
        return c;
    }

    public final boolean e() {
        return (b_3 & 2) == 2;
    }

    public final bb f() {
        return d_3;
    }

    public final boolean g() {
        return (b_3 & 4) == 4;
    }

    public final aw h() {
        return e_3;
    }

    public final boolean i() {
        return (b_3 & 8) == 8;
    }

    public final as j() {
        return f_2;
    }

    public final boolean k() {
        return (b_3 & 0x10) == 16;
    }

    public final d l() {
        return g;
    }

    public final boolean m() {
        return (b_3 & 0x20) == 32;
    }

    public final h n() {
        return h_2;
    }

    public final boolean o() {
        return (b_3 & 0x40) == 64;
    }

    public final j p() {
        return i;
    }

    public final boolean q() {
        return (b_3 & 0x80) == 128;
    }

    public final o r() {
        return j_2;
    }

    public final boolean s() {
        return (b_3 & 0x100) == 256;
    }

    public final s t() {
        return k;
    }

    public final boolean u() {
        return (b_3 & 0x200) == 512;
    }

    public final m v() {
        return l;
    }

    public final boolean w() {
        return (b_3 & 0x400) == 1024;
    }

    public final q x() {
        return m_2;
    }

    public final boolean y() {
        return (b_3 & 0x800) == 2048;
    }

    /**
     * Field 12 (n) pairs with y(), which tests bit 0x800.
     */
    public final u_2 z() {
        return n;
    }
}
