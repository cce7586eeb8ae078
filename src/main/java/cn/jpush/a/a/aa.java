/*
 * Builds a z from two optional values, b and c, whose presence is tracked by the bits in a. Stream
 * input reaches c through the a and b overrides; the two a(...) setters assign the values
 * directly. f copies both values and their bits into a new z, and a() and access$5300 do the same
 * but throw when that z's g() check fails. clone(), c() and d() all return a fresh builder made by
 * e from the output of f.
 */
package cn.jpush.a.a;

public final class aa
        extends
        com.google.protobuf.jpush.i {

    // presence bits: 1 = field b set, 2 = field c set
    private int a;

    /**
     * b and c start as the values returned by ad.a() and ab.a(), the same values e compares
     * against when deciding whether to merge.
     */
    private ad b =
            ad.a();

    private ab c =
            ab.a();

    aa() {
    }

    /**
     * Unlike a(), this method reports a failed g() check as a j carrying the message of a new m.
     */
    static z access$5300(aa builder) throws com.google.protobuf.jpush.j {
        z result = builder.f();
        if (!result.g()) {
            com.google.protobuf.jpush.m uninitialized = new com.google.protobuf.jpush.m();
            throw new com.google.protobuf.jpush.j(uninitialized.getMessage());
        }
        return result;
    }

    static aa access$5800() {
        return new aa();
    }

    // Reads tagged fields until the end tag or an unskippable field.
    private aa c(
            com.google.protobuf.jpush.d input,
            com.google.protobuf.jpush.g extensionRegistry) {
        while (true) {
            int tag = input.a();
            // A tag of 0 returns at once. Any other unknown tag goes to input.b, and a false
            // result from it also stops reading and keeps the fields read so far.
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    ae subBuilder =
                            ad.p();
                    // The current b goes to the sub-builder only when bit 1 is set, so the initial
                    // default is never passed in. a(ad) then stores the built result and sets bit
                    // 1; tag 18 does the same for c with bit 2.
                    if ((a & 1) == 1) {
                        subBuilder.a(b);
                    }
                    input.a(subBuilder, extensionRegistry);
                    a(subBuilder.b());
                    break;
                }
                case 18: {
                    ac subBuilder =
                            ab.ad();
                    if ((a & 2) == 2) {
                        subBuilder.a(c);
                    }
                    input.a(subBuilder, extensionRegistry);
                    a(subBuilder.b());
                    break;
                }
                default: {
                    if (!input.b(tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    private aa e() {
        aa result =
                new aa();
        // result is brand new, so its bits are 0 and each branch below takes the else path,
        // assigning the value from built directly.
        z built = f();
        if (built != z.a()) {
            if (built.b()) {
                ad otherFirst =
                        built.d();
                if ((result.a & 1) == 1 &&
                        result.b != ad.a()) {
                    result.b =
                            ad.a(result.b)
                                    .a(otherFirst).b();
                } else {
                    result.b = otherFirst;
                }
                result.a |= 1;
            }
            if (built.e()) {
                ab otherSecond =
                        built.f();
                if ((result.a & 2) == 2 &&
                        result.c != ab.a()) {
                    result.c =
                            ab.a(result.c).a(
                                    otherSecond).b();
                } else {
                    result.c = otherSecond;
                }
                result.a |= 2;
            }
        }
        return result;
    }

    final z f() {
        // Only bits 1 and 2 carry over, one at a time, while b and c are copied whether or not
        // their bits are set. For example, a = 2 gives result.b = 2, and result.c holds whatever b
        // currently is, including its initial value.
        int fromBitField = a;
        int toBitField = 0;
        if ((fromBitField & 1) == 1) {
            toBitField |= 1;
        }
        z result = new z(this, (byte) 0);

        result.c = b;
        if ((fromBitField & 2) == 2) {
            toBitField |= 2;
        }
        result.d = c;
        result.b = toBitField;

        return result;
    }

    public final aa a(
            ab value) {
        // Null is rejected before any state changes; on success bit 2 is set and the builder is
        // returned so calls can be chained.
        if (value == null) {
            throw new NullPointerException();
        }
        c = value;
        a |= 2;

        return this;
    }

    public final aa a(
            ad value) {
        // Same rule as a(ab), but for b and bit 1.
        if (value == null) {
            throw new NullPointerException();
        }
        b = value;
        a |= 1;

        return this;
    }

    public final z a() {
        z result = f();
        if (!result.g()) {
            throw new com.google.protobuf.jpush.m();
        }
        return result;
    }

    @Override
    public final com.google.protobuf.jpush.b a(
            com.google.protobuf.jpush.d input,
            com.google.protobuf.jpush.g extensionRegistry) {
        return c(input, extensionRegistry);
    }

    @Override
    public final com.google.protobuf.jpush.l b(
            com.google.protobuf.jpush.d input,
            com.google.protobuf.jpush.g extensionRegistry) {
        return c(input, extensionRegistry);
    }

    @Override
    public final com.google.protobuf.jpush.i c() {
        return e();
    }

    @Override
    public final Object clone() {
        return e();
    }

    @Override
    public final com.google.protobuf.jpush.b d() {
        return e();
    }

}
