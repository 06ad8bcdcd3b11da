/*
 * Defines six protocol buffer lite message types, each with a read interface and a builder. The
 * messages nest: i holds three a_2 fields, one e field and a list of k; a_2 holds a list of g and
 * a list of bytes; g holds a list of c. Each message keeps one int of presence bits for its
 * optional fields. writeTo, getSerializedSize, VISIT and MERGE_FROM_STREAM all test or set those
 * same bits. Builders start from a static immutable default instance and call copyOnWrite before
 * every change, so a message already returned by build() is not modified afterwards.
 */
package com.google.firebase.remoteconfig.a;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Protocol buffer lite messages with their builders. Presence of optional
 * fields is tracked in a bit field per message.
 */
public final class a {
  /**
   * Private so the outer class is never instantiated; it only groups the message types and their
   * interfaces.
   */
  private a() {
  }

  /**
   * Leaves the registry unchanged, since none of the message types below declares extensions.
   */
  public static void a(
      ExtensionRegistryLite registry) {}

  /**
   * Read access shared by message k and its builder, so code can read either through this type.
   * Each boolean method reports a presence bit and the method after it returns the matching value.
   */
  public interface l extends
      MessageLiteOrBuilder {

    boolean a();
    int b();

    boolean c();
    long d();

    boolean e();
    String f();
    ByteString
        g();
  }
  /**
   * Message with a varint field 1, a 64-bit field 2 and a string field 3.
   */
  public static final class k extends
      GeneratedMessageLite<
          k, k.a_2> implements
      l {
    /**
     * Gives the string field a non-null start value; the int and long keep their Java defaults and
     * every presence bit in d starts clear.
     */
    private k() {
      g = "";
    }
    /**
     * Presence bits: 0x1 for field 1 (e), 0x2 for field 2 (f), 0x4 for field 3 (g). writeTo and
     * getSerializedSize skip any field whose bit is clear.
     */
    private int d;
    public static final int a_4 = 1;
    private int e;
    @Override
    public boolean a() {
      // Reads presence, not value: after a(0) this returns true although b() returns 0, so a field
      // explicitly set to zero can be told apart from one never set.
      return ((d & 0x00000001) != 0);
    }
    @Override
    public int b() {
      return e;
    }
    /**
     * Private, so outside code reaches it only through the builder, which calls copyOnWrite first;
     * a message already built is therefore not changed by it.
     */
    private void a(int value) {
      d |= 0x00000001;
      e = value;
    }
    /**
     * Clears both the bit and the value, so b() returns 0 and a later writeTo leaves field 1 out.
     */
    private void m() {
      d = (d & ~0x00000001);
      e = 0;
    }

    public static final int b_3 = 2;
    private long f;
    @Override
    public boolean c() {
      return ((d & 0x00000002) != 0);
    }
    @Override
    public long d() {
      return f;
    }
    /**
     * Sets field 2 and its bit 0x2 together, so presence and value never disagree after the call.
     */
    private void a(long value) {
      d |= 0x00000002;
      f = value;
    }
    private void n() {
      d = (d & ~0x00000002);
      f = 0L;
    }

    public static final int c = 3;
    private String g;
    @Override
    public boolean e() {
      return ((d & 0x00000004) != 0);
    }
    @Override
    public String f() {
      return g;
    }
    @Override
    public ByteString
        g() {
      // Encodes the stored String as UTF-8 on each call, so each call builds a new ByteString
      // instead of returning a kept one.
      return ByteString.copyFromUtf8(g);
    }
    private void a(
        String value) {
      // Null is refused before the bit is set, so a failed call leaves the message as it was.
      if (value == null) { throw new NullPointerException(); }
      d |= 0x00000004;
      g = value;
    }
    private void o() {
      d = (d & ~0x00000004);
      // Resets to the default instance's value for field 3 instead of a literal, so a cleared
      // message and a never-set one hold the same string.
      g = j().f();
    }
    private void c(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      d |= 0x00000004;
      // Decodes the bytes as UTF-8 at once; the field is always held as a String and g()
      // re-encodes it on demand.
      g = value.toStringUtf8();
    }

    /**
     * Writes fields in ascending field-number order, each only when its bit is set, then appends
     * the unknown fields kept from parsing so they survive a parse and re-serialize round trip.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((d & 0x00000001) != 0)) {
        output.writeInt32(1, e);
      }
      if (((d & 0x00000002) != 0)) {
        output.writeFixed64(2, f);
      }
      if (((d & 0x00000004) != 0)) {
        // Written through f(), as a tag, a varint length and the UTF-8 bytes.
        output.writeString(3, f());
      }
      unknownFields.writeTo(output);
    }

    /**
     * Mirrors writeTo field for field; both must test the same bits or the size would not match
     * the bytes written. The total is cached in memoizedSerializedSize, where -1 means not yet
     * computed.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((d & 0x00000001) != 0)) {
        // One tag byte plus the varint: e = 5 costs 2 bytes, while a negative e is sign-extended
        // to a 10-byte varint and costs 11.
        size += CodedOutputStream
          .computeInt32Size(1, e);
      }
      if (((d & 0x00000002) != 0)) {
        // A fixed64 always costs the tag byte plus 8 bytes, 9 in all, whatever f holds.
        size += CodedOutputStream
          .computeFixed64Size(2, f);
      }
      if (((d & 0x00000004) != 0)) {
        size += CodedOutputStream.computeStringSize(3, f());
      }
      size += unknownFields.getSerializedSize();
      // Caching is valid because the builder copies before each change, so a built message keeps
      // the fields this size was computed from.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a whole message from bytes, using the default instance h as the prototype; malformed
     * input raises InvalidProtocolBufferException.
     */
    public static k a(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data);
    }
    /**
     * Same as above with a registry passed on to nested reads; since no extensions are declared,
     * it changes nothing for these fields.
     */
    public static k a(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data, extensionRegistry);
    }
    /**
     * Byte-array form of the same parse; the array must hold exactly one message with no length
     * prefix.
     */
    public static k a(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data);
    }
    public static k a(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message, so any bytes after it would be parsed as further
     * fields.
     */
    public static k a(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input);
    }
    public static k a(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can sit
     * back to back in one stream; at the end of the stream it returns null instead of throwing.
     */
    public static k b(InputStream input)
        throws IOException {
      return parseDelimitedFrom(h, input);
    }
    public static k b(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(h, input, extensionRegistry);
    }
    /**
     * Parses from an already wrapped CodedInputStream, reading until tag 0 or an end-group tag.
     */
    public static k a(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input);
    }
    public static k a(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input, extensionRegistry);
    }

    /**
     * New builder whose instance starts as the empty default instance.
     */
    public static k.a_2 h() {
      return h.toBuilder();
    }
    /**
     * Builder prefilled by merging prototype into a copy of the default instance: the fields set
     * in prototype are copied and the unset ones stay unset.
     */
    public static k.a_2 a(k prototype) {
      return (k.a_2) h.toBuilder()
          .mergeFrom(prototype);
    }

    /**
     * Builder over a private mutable k held in instance. Getters read that instance directly; each
     * setter and clear calls copyOnWrite first, so a k already returned by build() is never
     * changed.
     */
    public static final class a_2 extends
        GeneratedMessageLite.Builder<
          k, k.a_2> implements
        l {
      /**
       * Starts from the shared immutable default instance; the first copyOnWrite replaces it with
       * a fresh mutable copy before any write.
       */
      private a_2() {
        super(k.h);
      }

      @Override
      public boolean a() {
        return ((k) instance).a();
      }
      @Override
      public int b() {
        return ((k) instance).b();
      }
      /**
       * Returns this so calls chain, e.g. k.h().a(5).a(7L).build() sets field 1 to 5 and field 2
       * to 7.
       */
      public k.a_2 a(int value) {
        copyOnWrite();
        ((k) instance).a(value);
        return this;
      }
      /**
       * Clears field 1 through m(), leaving fields 2 and 3 and their bits as they are.
       */
      public k.a_2 h() {
        copyOnWrite();
        ((k) instance).m();
        return this;
      }

      @Override
      public boolean c() {
        return ((k) instance).c();
      }
      @Override
      public long d() {
        return ((k) instance).d();
      }
      /**
       * The long overload sets field 2; overload resolution on the argument type picks the field,
       * so a(5) and a(5L) set different fields.
       */
      public k.a_2 a(long value) {
        copyOnWrite();
        ((k) instance).a(value);
        return this;
      }
      public k.a_2 i() {
        copyOnWrite();
        ((k) instance).n();
        return this;
      }

      @Override
      public boolean e() {
        return ((k) instance).e();
      }
      @Override
      public String f() {
        return ((k) instance).f();
      }
      @Override
      public ByteString
          g() {
        return ((k) instance).g();
      }
      /**
       * Sets field 3 from a String; null throws NullPointerException after the copy is made but
       * before the bit changes.
       */
      public k.a_2 a(
          String value) {
        copyOnWrite();
        ((k) instance).a(value);
        return this;
      }
      public k.a_2 j() {
        copyOnWrite();
        ((k) instance).o();
        return this;
      }
      /**
       * Sets field 3 from UTF-8 bytes, which are decoded at once, so the ByteString itself is not
       * kept.
       */
      public k.a_2 a(
          ByteString value) {
        copyOnWrite();
        ((k) instance).c(value);
        return this;
      }
    }
    /**
     * Single entry point the lite base class calls for each task, chosen by method; arg0 and arg1
     * carry that task's inputs, e.g. the visitor and the other message for VISIT.
     */
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new k();
        }
        // Returns the non-null default instance; the base class reads any non-null answer as
        // initialized, and with no required fields every k qualifies.
        case IS_INITIALIZED: {
          return h;
        }
        // k has no repeated fields, so there is no list to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new k.a_2();
        }
        // Serves merging and comparison alike: for a merge each visit call returns other's value
        // when other has it set, and keeps this one's otherwise. Only the merge visitor may change
        // state, so the bits are ORed in only then; this with 0x1 merged with other holding 0x6
        // ends with 0x7.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          k other = (k) arg1;
          e = visitor.visitInt(
              a(), e,
              other.a(), other.e);
          f = visitor.visitLong(
              c(), f,
              other.c(), other.f);
          g = visitor.visitString(
              e(), g,
              other.e(), other.g);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            d |= other.d;
          }
          return this;
        }
        // Reads tag by tag until tag 0 (end of input) or an end-group tag, for which
        // parseUnknownField returns false. A tag is (field number << 3) | wire type, and a field
        // seen twice keeps its last value.
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 8 = 1 << 3 | 0: field 1 as a varint.
                case 8: {
                  d |= 0x00000001;
                  e = input.readInt32();
                  break;
                }
                // Tag 17 = 2 << 3 | 1: field 2 as eight fixed bytes.
                case 17: {
                  d |= 0x00000002;
                  f = input.readFixed64();
                  break;
                }
                // Tag 26 = 3 << 3 | 2: field 3 as length-delimited UTF-8. The string is read
                // before the bit is set, so a read error leaves the bit as it was.
                case 26: {
                  String s = input.readString();
                  d |= 0x00000004;
                  g = s;
                  break;
                }
                // Any other tag, including a known field number with an unexpected wire type such
                // as 9, is kept in unknownFields so writeTo can emit it again.
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Wrapped because dynamicMethod cannot throw checked exceptions; the attached message
            // carries the fields read so far, and the base parse routine unwraps the cause again.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // A plain IOException is turned into InvalidProtocolBufferException first, so callers
            // see one exception type for both bad data and stream failure.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Reached directly and also by fall-through from MERGE_FROM_STREAM, which has no return of
        // its own; after a stream merge the call returns h while the parsed fields live in this.
        case GET_DEFAULT_INSTANCE: {
          return h;
        }
        // Creates one shared parser lazily with double-checked locking: the volatile field makes a
        // parser stored by one thread visible to the others, and the second null check inside the
        // lock stops two threads from each creating one.
        case GET_PARSER: {
          if (i_3 == null) {
            synchronized (k.class) {
              if (i_3 == null) {
                i_3 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    h);
              }
            }
          }
          return i_3;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Shared immutable default instance, with every bit clear; o() reads field 3 from it when
     * clearing.
     */
    public static k j() {
      return h;
    }

    /**
     * Parser cache filled on the first GET_PARSER; volatile for the double-checked locking there.
     */
    private static volatile Parser<k> i_3;
    /**
     * Created once at class load and frozen with makeImmutable, then used as the prototype for
     * builders, for the parser and for every parse overload.
     */
    private static final k h;
    static {
      h = new k();
      h.makeImmutable();
    }

    /**
     * Parser obtained through GET_PARSER; i passes it to readMessage for each element of its field
     * 5.
     */
    public static Parser<k> k() {
      return h.getParserForType();
    }
  }

  /**
   * Read view shared by message e and its builder: an int, a boolean and a long, each paired with
   * its presence check.
   */
  public interface f extends
      MessageLiteOrBuilder {

    boolean a();
    int b();

    boolean c();
    boolean d();

    boolean e();
    long f();
  }
  /**
   * Message with a varint field 1, a boolean field 2 and a 64-bit field 3.
   */
  public static final class e extends
      GeneratedMessageLite<
          a.e, a.e.a_2> implements
      a.f {
    /**
     * Needs no start values: the int, boolean and long defaults already match an unset field, and
     * d starts with no bits set.
     */
    private e() {
    }
    /**
     * Presence bits: 0x1 for field 1 (e_3), 0x2 for field 2 (f), 0x4 for field 3 (g).
     */
    private int d;
    public static final int a_4 = 1;
    private int e_3;
    @Override
    public boolean a() {
      return ((d & 0x00000001) != 0);
    }
    @Override
    public int b() {
      return e_3;
    }
    private void a(int value) {
      d |= 0x00000001;
      e_3 = value;
    }
    private void l() {
      d = (d & ~0x00000001);
      e_3 = 0;
    }

    public static final int b_3 = 2;
    private boolean f;
    @Override
    public boolean c() {
      // A field explicitly set to false and one never set both make d() return false; only this
      // method, through bit 0x2, tells them apart.
      return ((d & 0x00000002) != 0);
    }
    @Override
    public boolean d() {
      return f;
    }
    /**
     * Private setter reached through the builder's a(boolean) after copyOnWrite; it sets the value
     * and bit 0x2 together.
     */
    private void a(boolean value) {
      d |= 0x00000002;
      f = value;
    }
    /**
     * Resets field 2 to false and clears its bit, so writeTo omits it.
     */
    private void m() {
      d = (d & ~0x00000002);
      f = false;
    }

    public static final int c = 3;
    private long g;
    @Override
    public boolean e() {
      return ((d & 0x00000004) != 0);
    }
    @Override
    public long f() {
      return g;
    }
    /**
     * Sets field 3 and bit 0x4; every long value, including 0, counts as present once set.
     */
    private void a(long value) {
      d |= 0x00000004;
      g = value;
    }
    private void n() {
      d = (d & ~0x00000004);
      g = 0L;
    }

    /**
     * Uses the same order and bit tests as getSerializedSize, so the size computed there matches
     * the bytes written here.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((d & 0x00000001) != 0)) {
        output.writeInt32(1, e_3);
      }
      if (((d & 0x00000002) != 0)) {
        // A bool is a one-byte varint, so field 2 costs exactly 2 bytes with its tag when present.
        output.writeBool(2, f);
      }
      if (((d & 0x00000004) != 0)) {
        output.writeFixed64(3, g);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: field 1 = 300, field 2 = true and field 3 set give 3 (tag plus a 2-byte varint) + 2
     * + 9 = 14 bytes, plus any unknown fields.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((d & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeInt32Size(1, e_3);
      }
      if (((d & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeBoolSize(2, f);
      }
      if (((d & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeFixed64Size(3, g);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses e from bytes using h as the prototype; field values missing from the input stay
     * unset.
     */
    public static a.e a(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data);
    }
    public static a.e a(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data, extensionRegistry);
    }
    public static a.e a(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data);
    }
    public static a.e a(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data, extensionRegistry);
    }
    public static a.e a(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input);
    }
    public static a.e a(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input, extensionRegistry);
    }
    /**
     * Length-prefixed read of one e; returns null when the stream is already at its end.
     */
    public static a.e b(InputStream input)
        throws IOException {
      return parseDelimitedFrom(h, input);
    }
    public static a.e b(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(h, input, extensionRegistry);
    }
    public static a.e a(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input);
    }
    public static a.e a(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input, extensionRegistry);
    }

    /**
     * New builder whose instance starts as the default instance.
     */
    public static a.e.a_2 g() {
      return h.toBuilder();
    }
    /**
     * Builder that starts as a copy of prototype's set fields, via a merge into the default
     * instance.
     */
    public static a.e.a_2 a(a.e prototype) {
      return (a.e.a_2) h.toBuilder()
          .mergeFrom(prototype);
    }

    /**
     * Builder over a mutable e in instance; every mutator calls copyOnWrite before delegating to
     * the private setter of the same field.
     */
    public static final class a_2 extends
        GeneratedMessageLite.Builder<
          a.e, a.e.a_2> implements
        a.f {
      private a_2() {
        super(a.e.h);
      }

      @Override
      public boolean a() {
        return ((a.e) instance).a();
      }
      @Override
      public int b() {
        return ((a.e) instance).b();
      }
      public a.e.a_2 a(int value) {
        copyOnWrite();
        ((a.e) instance).a(value);
        return this;
      }
      /**
       * Clears field 1 through l(); fields 2 and 3 keep their values and bits.
       */
      public a.e.a_2 g() {
        copyOnWrite();
        ((a.e) instance).l();
        return this;
      }

      @Override
      public boolean c() {
        return ((a.e) instance).c();
      }
      @Override
      public boolean d() {
        return ((a.e) instance).d();
      }
      /**
       * Sets field 2; passing false still marks the field present.
       */
      public a.e.a_2 a(boolean value) {
        copyOnWrite();
        ((a.e) instance).a(value);
        return this;
      }
      public a.e.a_2 h() {
        copyOnWrite();
        ((a.e) instance).m();
        return this;
      }

      @Override
      public boolean e() {
        return ((a.e) instance).e();
      }
      @Override
      public long f() {
        return ((a.e) instance).f();
      }
      public a.e.a_2 a(long value) {
        copyOnWrite();
        ((a.e) instance).a(value);
        return this;
      }
      public a.e.a_2 i() {
        copyOnWrite();
        ((a.e) instance).n();
        return this;
      }
    }
    /**
     * Dispatch for the base class's tasks on e; no case here touches a list, since e has none.
     */
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new a.e();
        }
        case IS_INITIALIZED: {
          return h;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new a.e.a_2();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          a.e other = (a.e) arg1;
          e_3 = visitor.visitInt(
              a(), e_3,
              other.a(), other.e_3);
          // Merging picks by presence, not value: an other that set false, merged into this
          // holding true, leaves false.
          f = visitor.visitBoolean(
              c(), f,
              other.c(), other.f);
          g = visitor.visitLong(
              e(), g,
              other.e(), other.g);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            d |= other.d;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              // Known tags: 8 for field 1, 16 for field 2 and 25 for field 3; anything else goes
              // to unknownFields.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 8: {
                  d |= 0x00000001;
                  e_3 = input.readInt32();
                  break;
                }
                // Tag 16 = 2 << 3 | 0: any nonzero varint reads as true.
                case 16: {
                  d |= 0x00000002;
                  f = input.readBool();
                  break;
                }
                // Tag 25 = 3 << 3 | 1: eight little-endian bytes.
                case 25: {
                  d |= 0x00000004;
                  g = input.readFixed64();
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly filled e travels with the exception, so the fields read before the error
            // can still be inspected.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Also the fall-through target once the parse loop ends.
        case GET_DEFAULT_INSTANCE: {
          return h;
        }
        // Same lazy, locked creation of one parser as in k, guarded by e's class.
        case GET_PARSER: {
          if (i_3 == null) {
            synchronized (a.e.class) {
              if (i_3 == null) {
                i_3 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    h);
              }
            }
          }
          return i_3;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Shared default instance; i's getter for field 4 returns it when that field is null.
     */
    public static a.e h() {
      return h;
    }

    /**
     * Parser cache for e, filled on the first GET_PARSER.
     */
    private static volatile Parser<a.e> i_3;
    private static final a.e h;
    static {
      // Frozen at class load before any builder or parser can use it as a prototype.
      h = new a.e();
      h.makeImmutable();
    }

    /**
     * Parser that i uses when reading field 4.
     */
    public static Parser<a.e> j() {
      return h.getParserForType();
    }
  }

  /**
   * Read view over message a_2 and its builder: a list of g (field 1), an optional long (field 2)
   * and a list of bytes (field 3). Lists carry no presence bit; an empty list is simply absent on
   * the wire.
   */
  public interface b extends
      MessageLiteOrBuilder {

    List<g>
        a();
    g a(int index);
    int c();

    boolean d();
    long e();

    List<ByteString> f();
    int g();
    ByteString c(int index);
  }
  /**
   * Message with repeated {@link g} entries (field 1), a 64-bit field 2 and
   * repeated bytes (field 3).
   */
  public static final class a_2 extends
      GeneratedMessageLite<
          a.a_2, a.a_2.a_3> implements
      a.b {
    /**
     * Both lists start as the library's shared empty list, which is not modifiable; m() and p()
     * swap in a mutable copy before the first write.
     */
    private a_2() {
      e = emptyProtobufList();
      g_3 = emptyProtobufList();
    }
    public static final int a_4 = 1;
    /**
     * Repeated field 1; it may still be the shared empty list or a list frozen by MAKE_IMMUTABLE,
     * so every write goes through m() first.
     */
    private Internal.ProtobufList<a.g> e;
    @Override
    public List<a.g> a() {
      return e;
    }
    /**
     * Returns the same list as a(), typed as the read view h; no copy is made.
     */
    public List<? extends a.h>
        b() {
      return e;
    }
    @Override
    public int c() {
      return e.size();
    }
    @Override
    public a.g a(int index) {
      return e.get(index);
    }
    public a.h b(
        int index) {
      return e.get(index);
    }
    /**
     * Every mutator of list e calls this first. It swaps e for a mutableCopy when tmp.isModifiable() is
     * false, so a list shared with another message is never changed in place.
     */
    private void m() {
      Internal.ProtobufList<a.g> tmp = e;
      if (!tmp.isModifiable()) {
        e =
          GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * Replaces the element at index, which must lie in 0..size-1. Null is refused before m() runs,
     * so a bad call does not even copy the list.
     */
    private void a(
        int index, a.g value) {
      if (value == null) {
        throw new NullPointerException();
      }
      m();
      e.set(index, value);
    }
    /**
     * Builds the element at once, so later changes to builderForValue do not reach the stored
     * element.
     */
    private void a(
        int index, a.g.a_2 builderForValue) {
      m();
      e.set(index,
          (a.g) builderForValue.build());
    }
    /**
     * Appends one g at the end after making e writable; null is rejected first.
     */
    private void a(a.g value) {
      if (value == null) {
        throw new NullPointerException();
      }
      m();
      e.add(value);
    }
    /**
     * Inserts at index and shifts later elements right; index may equal size, which appends.
     */
    private void b(
        int index, a.g value) {
      if (value == null) {
        throw new NullPointerException();
      }
      m();
      e.add(index, value);
    }
    private void a(
        a.g.a_2 builderForValue) {
      m();
      e.add(
          (a.g) builderForValue.build());
    }
    private void b(
        int index, a.g.a_2 builderForValue) {
      m();
      e.add(index,
          (a.g) builderForValue.build());
    }
    /**
     * Appends the elements of values in their iteration order after making e writable.
     */
    private void a(
        Iterable<? extends a.g> values) {
      m();
      AbstractMessageLite.addAll(
          values, e);
    }
    /**
     * Clears by swapping in the shared empty list instead of emptying e, so a list another message
     * still holds is left intact.
     */
    private void n() {
      e = emptyProtobufList();
    }
    /**
     * Removes one element; later elements move down one index, so removing index 0 from [x, y]
     * leaves [y].
     */
    private void d(int index) {
      m();
      e.remove(index);
    }

    /**
     * Presence bits: only 0x1 is used, for field 2; the two lists need no bit.
     */
    private int d;
    public static final int b_3 = 2;
    private long f;
    @Override
    public boolean d() {
      return ((d & 0x00000001) != 0);
    }
    @Override
    public long e() {
      return f;
    }
    /**
     * Sets field 2 and bit 0x1; the lists are untouched.
     */
    private void a(long value) {
      d |= 0x00000001;
      f = value;
    }
    private void o() {
      d = (d & ~0x00000001);
      f = 0L;
    }

    public static final int c = 3;
    private Internal.ProtobufList<ByteString> g_3;
    @Override
    public List<ByteString> f() {
      return g_3;
    }
    @Override
    public int g() {
      return g_3.size();
    }
    @Override
    public ByteString c(int index) {
      return g_3.get(index);
    }
    /**
     * Counterpart of m() for the bytes list g_3: copies it first when it is not modifiable.
     */
    private void p() {
      Internal.ProtobufList<ByteString> tmp = g_3;
      if (!tmp.isModifiable()) {
        g_3 =
          GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * Replaces the bytes element at index; null is refused before any copy is made.
     */
    private void b(
        int index, ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      p();
      g_3.set(index, value);
    }
    private void c(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      p();
      g_3.add(value);
    }
    /**
     * Appends every ByteString from values to field 3 in order.
     */
    private void b(
        Iterable<? extends ByteString> values) {
      p();
      AbstractMessageLite.addAll(
          values, g_3);
    }
    /**
     * Clears field 3 by pointing at the shared empty list, which leaves any list shared with
     * another message unchanged.
     */
    private void q() {
      g_3 = emptyProtobufList();
    }

    /**
     * Writes each element of field 1 as its own tagged, length-prefixed message, then field 2 if
     * its bit is set, then each bytes element of field 3; an empty list writes nothing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < e.size(); i++) {
        output.writeMessage(1, e.get(i));
      }
      if (((d & 0x00000001) != 0)) {
        output.writeFixed64(2, f);
      }
      for (int i = 0; i < g_3.size(); i++) {
        output.writeBytes(3, g_3.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        // For field 1, computeMessageSize counts the tag, the length prefix and the body of each
        // element.
        int dataSize = 0;
        for (int i = 0; i < e.size(); i++) {
          dataSize += CodedOutputStream
            .computeMessageSize(1, e.get(i));
          }
        size += dataSize;
      }
      if (((d & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeFixed64Size(2, f);
      }
      {
        // computeBytesSizeNoTag counts only the length prefix and content: three 5-byte elements
        // add 3 * 6 = 18 here, and their three tag bytes are added separately just below, 21 in
        // all.
        int dataSize = 0;
        for (int i = 0; i < g_3.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(g_3.get(i));
        }
        size += dataSize;
        // one tag byte per element of field 3
        size += 1 * f().size();
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a_2 from bytes; each occurrence of field 1 or field 3 in the input adds one list
     * element.
     */
    public static a.a_2 a(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data);
    }
    public static a.a_2 a(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data, extensionRegistry);
    }
    public static a.a_2 a(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data);
    }
    public static a.a_2 a(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(h, data, extensionRegistry);
    }
    public static a.a_2 a(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input);
    }
    public static a.a_2 a(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input, extensionRegistry);
    }
    public static a.a_2 b(InputStream input)
        throws IOException {
      return parseDelimitedFrom(h, input);
    }
    public static a.a_2 b(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(h, input, extensionRegistry);
    }
    public static a.a_2 a(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input);
    }
    public static a.a_2 a(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(h, input, extensionRegistry);
    }

    /**
     * New builder starting from the default instance, with both lists empty.
     */
    public static a_3 h() {
      return h.toBuilder();
    }
    /**
     * Builder holding prototype's lists and field 2, merged into a copy of the default instance.
     */
    public static a_3 a(a.a_2 prototype) {
      return (a_3) h.toBuilder()
          .mergeFrom(prototype);
    }

    /**
     * Builder for a_2. Its list getters wrap the instance's list in an unmodifiable view, so
     * callers cannot change it without going through copyOnWrite.
     */
    public static final class a_3 extends
        GeneratedMessageLite.Builder<
          a.a_2, a.a_2.a_3> implements
        a.b {
      private a_3() {
        super(a.a_2.h);
      }

      @Override
      public List<a.g> a() {
        return Collections.unmodifiableList(
            ((a.a_2) instance).a());
      }
      @Override
      public int c() {
        return ((a.a_2) instance).c();
      }
      @Override
      public a.g a(int index) {
        return ((a.a_2) instance).a(index);
      }
      public a.a_2.a_3 a(
          int index, a.g value) {
        copyOnWrite();
        ((a.a_2) instance).a(index, value);
        return this;
      }
      public a.a_2.a_3 a(
          int index, a.g.a_2 builderForValue) {
        copyOnWrite();
        ((a.a_2) instance).a(
            index, builderForValue);
        return this;
      }
      /**
       * Appends one g to field 1; e.g. two calls with x then y give [x, y].
       */
      public a.a_2.a_3 a(a.g value) {
        copyOnWrite();
        ((a.a_2) instance).a(value);
        return this;
      }
      public a.a_2.a_3 b(
          int index, a.g value) {
        copyOnWrite();
        ((a.a_2) instance).b(index, value);
        return this;
      }
      public a.a_2.a_3 a(
          a.g.a_2 builderForValue) {
        copyOnWrite();
        ((a.a_2) instance).a(
            builderForValue);
        return this;
      }
      public a.a_2.a_3 b(
          int index, a.g.a_2 builderForValue) {
        copyOnWrite();
        ((a.a_2) instance).b(
            index, builderForValue);
        return this;
      }
      /**
       * Appends every g from values to field 1 in their iteration order.
       */
      public a.a_2.a_3 a(
          Iterable<? extends a.g> values) {
        copyOnWrite();
        ((a.a_2) instance).a(
            values);
        return this;
      }
      /**
       * Clears field 1 only; field 2 and field 3 keep their contents.
       */
      public a.a_2.a_3 b() {
        copyOnWrite();
        ((a.a_2) instance).n();
        return this;
      }
      /**
       * Removes the element at index from field 1; later indices shift down by one.
       */
      public a.a_2.a_3 b(int index) {
        copyOnWrite();
        ((a.a_2) instance).d(index);
        return this;
      }

      @Override
      public boolean d() {
        return ((a.a_2) instance).d();
      }
      @Override
      public long e() {
        return ((a.a_2) instance).e();
      }
      public a.a_2.a_3 a(long value) {
        copyOnWrite();
        ((a.a_2) instance).a(value);
        return this;
      }
      /**
       * Clears field 2 through o(), dropping its value and bit.
       */
      public a.a_2.a_3 h() {
        copyOnWrite();
        ((a.a_2) instance).o();
        return this;
      }

      @Override
      public List<ByteString> f() {
        return Collections.unmodifiableList(
            ((a.a_2) instance).f());
      }
      @Override
      public int g() {
        return ((a.a_2) instance).g();
      }
      @Override
      public ByteString c(int index) {
        return ((a.a_2) instance).c(index);
      }
      /**
       * Replaces the bytes element at index in field 3.
       */
      public a.a_2.a_3 a(
          int index, ByteString value) {
        copyOnWrite();
        ((a.a_2) instance).b(index, value);
        return this;
      }
      public a.a_2.a_3 a(ByteString value) {
        copyOnWrite();
        ((a.a_2) instance).c(value);
        return this;
      }
      public a.a_2.a_3 b(
          Iterable<? extends ByteString> values) {
        copyOnWrite();
        ((a.a_2) instance).b(
            values);
        return this;
      }
      /**
       * Clears field 3 through q().
       */
      public a.a_2.a_3 i() {
        copyOnWrite();
        ((a.a_2) instance).q();
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new a.a_2();
        }
        case IS_INITIALIZED: {
          return h;
        }
        // Freezes both lists, so a built message cannot be changed through them; a later write
        // through m() or p() first copies the frozen list.
        case MAKE_IMMUTABLE: {
          e.makeImmutable();
          g_3.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new a_3();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          a.a_2 other = (a.a_2) arg1;
          // For a merge, visitList appends other's elements after this one's: [x] merged with [y,
          // z] gives [x, y, z]. Repeated fields are joined, not replaced.
          e = visitor.visitList(
              e, other.e);
          f = visitor.visitLong(
              d(), f,
              other.d(), other.f);
          g_3 = visitor.visitList(
              g_3, other.g_3);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            d |= other.d;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 = 1 << 3 | 2: one g per occurrence, appended in order. The list is made
                // writable first, since it may still be the shared empty one.
                case 10: {
                  if (!e.isModifiable()) {
                    e =
                        GeneratedMessageLite.mutableCopy(e);
                  }
                  e.add(
                      input.readMessage(a.g.j(), extensionRegistry));
                  break;
                }
                // Tag 17 = 2 << 3 | 1: field 2, with a later occurrence overwriting an earlier
                // one.
                case 17: {
                  d |= 0x00000001;
                  f = input.readFixed64();
                  break;
                }
                // Tag 26 = 3 << 3 | 2: one bytes element of field 3 per occurrence.
                case 26: {
                  if (!g_3.isModifiable()) {
                    g_3 =
                        GeneratedMessageLite.mutableCopy(g_3);
                  }
                  g_3.add(input.readBytes());
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        // Returned both here and after the parse loop ends by falling through.
        case GET_DEFAULT_INSTANCE: {
          return h;
        }
        // Lazily creates the single parser for a_2 under the class lock.
        case GET_PARSER: {
          if (i_3 == null) {
            synchronized (a.a_2.class) {
              if (i_3 == null) {
                i_3 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    h);
              }
            }
          }
          return i_3;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Default instance; i's getters for fields 1 to 3 return it when the field is null.
     */
    public static a.a_2 j() {
      return h;
    }

    private static volatile Parser<a.a_2> i_3;
    /**
     * Static default instance, frozen at class load; its lists are frozen along with it.
     */
    private static final a.a_2 h;
    static {
      h = new a.a_2();
      h.makeImmutable();
    }

    /**
     * Parser that i uses for each of its fields 1 to 3.
     */
    public static Parser<a.a_2> k() {
      return h.getParserForType();
    }
  }

  /**
   * Read view over g and its builder: an optional string (field 1) and a list of c (field 2).
   */
  public interface h extends
      MessageLiteOrBuilder {

    List<c>
        d();
    c a(int index);
    int f();

    boolean a();
    String b();
    ByteString
        c();
  }
  /**
   * Message with a string field 1 and repeated {@link c} entries (field 2).
   */
  public static final class g extends
      GeneratedMessageLite<
          a.g, a.g.a_2> implements
      a.h {
    /**
     * Starts with the shared empty list and a non-null string, so d() and b() never return null.
     */
    private g() {
      e = emptyProtobufList();
      d = "";
    }
    /**
     * Presence bits: only 0x1 is used, for field 1; the list needs none.
     */
    private int c_3;
    public static final int a_4 = 1;
    private String d;
    @Override
    public boolean a() {
      return ((c_3 & 0x00000001) != 0);
    }
    @Override
    public String b() {
      return d;
    }
    @Override
    public ByteString
        c() {
      // Encodes the string as UTF-8 on each call, so each call returns a new ByteString.
      return ByteString.copyFromUtf8(d);
    }
    private void a(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      c_3 |= 0x00000001;
      d = value;
    }
    /**
     * Resets field 1 to the default instance's string and clears its bit, so a cleared g matches a
     * never-set one.
     */
    private void l() {
      c_3 = (c_3 & ~0x00000001);
      d = h().b();
    }
    /**
     * Sets field 1 from UTF-8 bytes, decoding them at once.
     */
    private void c(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      c_3 |= 0x00000001;
      d = value.toStringUtf8();
    }

    public static final int b_3 = 2;
    private Internal.ProtobufList<a.c> e;
    @Override
    public List<a.c> d() {
      return e;
    }
    /**
     * The same list as d(), typed as the read view of c; no copy is made.
     */
    public List<? extends a.d>
        e() {
      return e;
    }
    @Override
    public int f() {
      return e.size();
    }
    @Override
    public a.c a(int index) {
      return e.get(index);
    }
    public a.d b(
        int index) {
      return e.get(index);
    }
    /**
     * Makes e writable before any change; a frozen or shared list is replaced by a copy instead of
     * being edited.
     */
    private void m() {
      Internal.ProtobufList<a.c> tmp = e;
      if (!tmp.isModifiable()) {
        e =
          GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    private void a(
        int index, a.c value) {
      if (value == null) {
        throw new NullPointerException();
      }
      m();
      e.set(index, value);
    }
    /**
     * Builds the element at once and stores it at index; the builder is not kept.
     */
    private void a(
        int index, a.c.a_2 builderForValue) {
      m();
      e.set(index,
          (a.c) builderForValue.build());
    }
    private void a(a.c value) {
      if (value == null) {
        throw new NullPointerException();
      }
      m();
      e.add(value);
    }
    private void b(
        int index, a.c value) {
      if (value == null) {
        throw new NullPointerException();
      }
      m();
      e.add(index, value);
    }
    /**
     * Appends the element built from builderForValue to the end of field 2.
     */
    private void a(
        a.c.a_2 builderForValue) {
      m();
      e.add(
          (a.c) builderForValue.build());
    }
    private void b(
        int index, a.c.a_2 builderForValue) {
      m();
      e.add(index,
          (a.c) builderForValue.build());
    }
    /**
     * Appends every c from values in iteration order after making e writable.
     */
    private void a(
        Iterable<? extends a.c> values) {
      m();
      AbstractMessageLite.addAll(
          values, e);
    }
    /**
     * Empties field 2 by pointing at the shared empty list.
     */
    private void n() {
      e = emptyProtobufList();
    }
    /**
     * Removes the element at index from field 2; later elements shift down.
     */
    private void c(int index) {
      m();
      e.remove(index);
    }

    /**
     * Field 1 is written first when its bit is set, then one tagged message per c in list order.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((c_3 & 0x00000001) != 0)) {
        output.writeString(1, b());
      }
      for (int i = 0; i < e.size(); i++) {
        output.writeMessage(2, e.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: field 1 set to a 3-byte ASCII string with an empty list gives 1 tag + 1 length + 3
     * = 5 bytes, plus any unknown fields.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((c_3 & 0x00000001) != 0)) {
        size += CodedOutputStream.computeStringSize(1, b());
      }
      for (int i = 0; i < e.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(2, e.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses g from bytes, using f, this type's default instance, as the prototype.
     */
    public static a.g a(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(f, data);
    }
    public static a.g a(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(f, data, extensionRegistry);
    }
    public static a.g a(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(f, data);
    }
    public static a.g a(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(f, data, extensionRegistry);
    }
    public static a.g a(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(f, input);
    }
    public static a.g a(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(f, input, extensionRegistry);
    }
    /**
     * Length-prefixed read of one g; returns null when the stream is already at its end.
     */
    public static a.g b(InputStream input)
        throws IOException {
      return parseDelimitedFrom(f, input);
    }
    public static a.g b(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(f, input, extensionRegistry);
    }
    public static a.g a(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(f, input);
    }
    public static a.g a(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(f, input, extensionRegistry);
    }

    /**
     * New builder starting from f, with field 1 unset and the list empty.
     */
    public static a.g.a_2 g() {
      return f.toBuilder();
    }
    public static a.g.a_2 a(a.g prototype) {
      return (a.g.a_2) f.toBuilder()
          .mergeFrom(prototype);
    }

    /**
     * Builder over a mutable g; every mutator calls copyOnWrite before delegating.
     */
    public static final class a_2 extends
        GeneratedMessageLite.Builder<
          a.g, a.g.a_2> implements
        a.h {
      private a_2() {
        super(a.g.f);
      }

      @Override
      public boolean a() {
        return ((a.g) instance).a();
      }
      @Override
      public String b() {
        return ((a.g) instance).b();
      }
      @Override
      public ByteString
          c() {
        return ((a.g) instance).c();
      }
      public a.g.a_2 a(
          String value) {
        copyOnWrite();
        ((a.g) instance).a(value);
        return this;
      }
      /**
       * Clears field 1 through l().
       */
      public a.g.a_2 e() {
        copyOnWrite();
        ((a.g) instance).l();
        return this;
      }
      public a.g.a_2 a(
          ByteString value) {
        copyOnWrite();
        ((a.g) instance).c(value);
        return this;
      }

      /**
       * Read-only view of the instance's list; adding to it throws UnsupportedOperationException.
       */
      @Override
      public List<a.c> d() {
        return Collections.unmodifiableList(
            ((a.g) instance).d());
      }
      @Override
      public int f() {
        return ((a.g) instance).f();
      }
      @Override
      public a.c a(int index) {
        return ((a.g) instance).a(index);
      }
      public a.g.a_2 a(
          int index, a.c value) {
        copyOnWrite();
        ((a.g) instance).a(index, value);
        return this;
      }
      public a.g.a_2 a(
          int index, a.c.a_2 builderForValue) {
        copyOnWrite();
        ((a.g) instance).a(
            index, builderForValue);
        return this;
      }
      public a.g.a_2 a(a.c value) {
        copyOnWrite();
        ((a.g) instance).a(value);
        return this;
      }
      public a.g.a_2 b(
          int index, a.c value) {
        copyOnWrite();
        ((a.g) instance).b(index, value);
        return this;
      }
      public a.g.a_2 a(
          a.c.a_2 builderForValue) {
        copyOnWrite();
        ((a.g) instance).a(
            builderForValue);
        return this;
      }
      public a.g.a_2 b(
          int index, a.c.a_2 builderForValue) {
        copyOnWrite();
        ((a.g) instance).b(
            index, builderForValue);
        return this;
      }
      public a.g.a_2 a(
          Iterable<? extends a.c> values) {
        copyOnWrite();
        ((a.g) instance).a(
            values);
        return this;
      }
      /**
       * Clears field 2 through n(), leaving field 1 intact.
       */
      public a.g.a_2 g() {
        copyOnWrite();
        ((a.g) instance).n();
        return this;
      }
      public a.g.a_2 b(int index) {
        copyOnWrite();
        ((a.g) instance).c(index);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new a.g();
        }
        case IS_INITIALIZED: {
          return f;
        }
        // Only list e needs freezing; the String field is already immutable.
        case MAKE_IMMUTABLE: {
          e.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new a.g.a_2();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          a.g other = (a.g) arg1;
          // For a merge, other's string replaces this one's only when other has field 1 set.
          d = visitor.visitString(
              a(), d,
              other.a(), other.d);
          e = visitor.visitList(
              e, other.e);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            c_3 |= other.c_3;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 = 1 << 3 | 2: field 1, read as UTF-8 before its bit is set.
                case 10: {
                  String s = input.readString();
                  c_3 |= 0x00000001;
                  d = s;
                  break;
                }
                // Tag 18 = 2 << 3 | 2: one c per occurrence, read with the parser from c.h().
                case 18: {
                  if (!e.isModifiable()) {
                    e =
                        GeneratedMessageLite.mutableCopy(e);
                  }
                  e.add(
                      input.readMessage(a.c.h(), extensionRegistry));
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return f;
        }
        // The parser cache for g is held in g_3.
        case GET_PARSER: {
          if (g_3 == null) {
            synchronized (a.g.class) {
              if (g_3 == null) {
                g_3 = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    f);
              }
            }
          }
          return g_3;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Default instance of g; l() reads field 1 from it when clearing.
     */
    public static a.g h() {
      return f;
    }

    private static volatile Parser<a.g> g_3;
    private static final a.g f;
    static {
      f = new a.g();
      f.makeImmutable();
    }

    /**
     * Parser that a_2 uses when reading each element of its field 1.
     */
    public static Parser<a.g> j() {
      return f.getParserForType();
    }
  }

  /**
   * Read view over c and its builder: an optional string (field 1) and optional bytes (field 2).
   */
  public interface d extends
      MessageLiteOrBuilder {

    boolean a();
    String b();
    ByteString
        c();

    boolean d();
    ByteString e();
  }
  /**
   * Message with a string field 1 and a bytes field 2.
   */
  public static final class c extends
      GeneratedMessageLite<
          a.c, a.c.a_2> implements
      a.d {
    /**
     * Both fields start non-null, so b() and e() never return null, even before anything is set.
     */
    private c() {
      d = "";
      e = ByteString.EMPTY;
    }
    /**
     * Presence bits: 0x1 for field 1 (d), 0x2 for field 2 (e).
     */
    private int c_3;
    public static final int a_4 = 1;
    private String d;
    @Override
    public boolean a() {
      return ((c_3 & 0x00000001) != 0);
    }
    @Override
    public String b() {
      return d;
    }
    @Override
    public ByteString
        c() {
      return ByteString.copyFromUtf8(d);
    }
    private void a(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      c_3 |= 0x00000001;
      d = value;
    }
    /**
     * Resets field 1 to the default instance's value and clears bit 0x1.
     */
    private void k() {
      c_3 = (c_3 & ~0x00000001);
      d = g().b();
    }
    private void c(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      c_3 |= 0x00000001;
      d = value.toStringUtf8();
    }

    public static final int b_3 = 2;
    /**
     * Field 2 stores the given ByteString itself; ByteString is immutable, so sharing it with the
     * caller is harmless.
     */
    private ByteString e;
    @Override
    public boolean d() {
      return ((c_3 & 0x00000002) != 0);
    }
    @Override
    public ByteString e() {
      return e;
    }
    /**
     * Sets field 2; null is refused before the bit changes.
     */
    private void d(ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      c_3 |= 0x00000002;
      e = value;
    }
    /**
     * Resets field 2 to the default instance's bytes and clears bit 0x2.
     */
    private void l() {
      c_3 = (c_3 & ~0x00000002);
      e = g().e();
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((c_3 & 0x00000001) != 0)) {
        output.writeString(1, b());
      }
      if (((c_3 & 0x00000002) != 0)) {
        // Field 2 is written as a tag, a varint length and the raw bytes, with no UTF-8 handling.
        output.writeBytes(2, e);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: field 2 holding 200 bytes costs 1 tag + 2 length bytes + 200 = 203, since 200 needs
     * a 2-byte varint.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((c_3 & 0x00000001) != 0)) {
        size += CodedOutputStream.computeStringSize(1, b());
      }
      if (((c_3 & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeBytesSize(2, e);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses c from bytes with f as the prototype; an unknown field in the input is kept rather
     * than rejected.
     */
    public static a.c a(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(f, data);
    }
    public static a.c a(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(f, data, extensionRegistry);
    }
    public static a.c a(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(f, data);
    }
    public static a.c a(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(f, data, extensionRegistry);
    }
    public static a.c a(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(f, input);
    }
    public static a.c a(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(f, input, extensionRegistry);
    }
    public static a.c b(InputStream input)
        throws IOException {
      return parseDelimitedFrom(f, input);
    }
    public static a.c b(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(f, input, extensionRegistry);
    }
    public static a.c a(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(f, input);
    }
    public static a.c a(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(f, input, extensionRegistry);
    }

    /**
     * New builder for c starting from the default instance f.
     */
    public static a.c.a_2 f() {
      return f.toBuilder();
    }
    public static a.c.a_2 a(a.c prototype) {
      return (a.c.a_2) f.toBuilder()
          .mergeFrom(prototype);
    }

    /**
     * Builder over a mutable c; setters call copyOnWrite, then the private setter of the same
     * field.
     */
    public static final class a_2 extends
        GeneratedMessageLite.Builder<
          a.c, a.c.a_2> implements
        a.d {
      private a_2() {
        super(a.c.f);
      }

      @Override
      public boolean a() {
        return ((a.c) instance).a();
      }
      @Override
      public String b() {
        return ((a.c) instance).b();
      }
      @Override
      public ByteString
          c() {
        return ((a.c) instance).c();
      }
      public a.c.a_2 a(
          String value) {
        copyOnWrite();
        ((a.c) instance).a(value);
        return this;
      }
      public a.c.a_2 f() {
        copyOnWrite();
        ((a.c) instance).k();
        return this;
      }
      /**
       * Sets field 1 by decoding value as UTF-8.
       */
      public a.c.a_2 a(
          ByteString value) {
        copyOnWrite();
        ((a.c) instance).c(value);
        return this;
      }

      @Override
      public boolean d() {
        return ((a.c) instance).d();
      }
      @Override
      public ByteString e() {
        return ((a.c) instance).e();
      }
      /**
       * Sets field 2 with the bytes as given; by contrast a(ByteString) sets field 1 by decoding
       * UTF-8.
       */
      public a.c.a_2 b(ByteString value) {
        copyOnWrite();
        ((a.c) instance).d(value);
        return this;
      }
      public a.c.a_2 g() {
        copyOnWrite();
        ((a.c) instance).l();
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new a.c();
        }
        case IS_INITIALIZED: {
          return f;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new a.c.a_2();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          a.c other = (a.c) arg1;
          d = visitor.visitString(
              a(), d,
              other.a(), other.d);
          // For a merge, other's bytes replace this one's only when other has bit 0x2 set.
          e = visitor.visitByteString(
              d(), e,
              other.d(), other.e);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            c_3 |= other.c_3;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 = 1 << 3 | 2: field 1, read as a UTF-8 string.
                case 10: {
                  String s = input.readString();
                  c_3 |= 0x00000001;
                  d = s;
                  break;
                }
                // Tag 18 = 2 << 3 | 2: field 2, kept as read with no UTF-8 check.
                case 18: {
                  c_3 |= 0x00000002;
                  e = input.readBytes();
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return f;
        }
        // Lazily creates c's single parser; the cache field here is g.
        case GET_PARSER: {
          if (g == null) {
            synchronized (a.c.class) {
              if (g == null) {
                g = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    f);
              }
            }
          }
          return g;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Default instance of c; k() and l() read their reset values from it.
     */
    public static a.c g() {
      return f;
    }

    private static volatile Parser<a.c> g;
    private static final a.c f;
    static {
      f = new a.c();
      f.makeImmutable();
    }

    /**
     * Parser that g uses for each element of its field 2.
     */
    public static Parser<a.c> h() {
      return f.getParserForType();
    }
  }

  /**
   * Read view over i and its builder: three a_2 sub-messages, one e and a list of k, each single
   * field paired with a presence check.
   */
  public interface j extends
      MessageLiteOrBuilder {

    boolean a();
    a_2 b();

    boolean c();
    a_2 d();

    boolean e();
    a_2 f();

    boolean g();
    e h();

    List<k>
        j();
    k a(int index);
    int l();
  }
  /**
   * Message with three {@link a_2} fields (1 to 3), an {@link e} field 4 and
   * repeated {@link k} entries (field 5).
   */
  public static final class i extends
      GeneratedMessageLite<
          a.i, a.i.a_2> implements
      a.j {
    /**
     * Only the list needs a start value; the four single sub-message fields start null, and their
     * getters substitute the default instances.
     */
    private i() {
      k_3 = emptyProtobufList();
    }
    /**
     * Presence bits: 0x1, 0x2 and 0x4 for the a_2 fields 1 to 3 (g, h, i_3), and 0x8 for field 4
     * (j).
     */
    private int f;
    public static final int a_4 = 1;
    private a.a_2 g;
    @Override
    public boolean a() {
      return ((f & 0x00000001) != 0);
    }
    @Override
    public a.a_2 b() {
      // Never returns null: an unset field yields a_2's shared default instance, so callers can
      // read through it without checks, and a() tells set from unset.
      return g == null ? a.a_2.j() : g;
    }
    private void a(a.a_2 value) {
      if (value == null) {
        throw new NullPointerException();
      }
      g = value;
      f |= 0x00000001;
    }
    /**
     * Builds the value at once, so later changes to builderForValue do not reach g.
     */
    private void a(
        a.a_2.a_3 builderForValue) {
      g = (a.a_2) builderForValue.build();
      f |= 0x00000001;
    }
    /**
     * Merges instead of replacing when g holds a non-default value: g with field 2 = 5, merged
     * with a value whose field 1 holds [x], keeps field 2 = 5 and gains [x]. When g is null or the
     * default instance, value is stored as is. buildPartial skips the initialization check.
     */
    private void b(a.a_2 value) {
      if (g != null &&
          g != a.a_2.j()) {
        g =
          (a.a_2) ((a.a_2.a_3) a.a_2.a(g).mergeFrom(value)).buildPartial();
      } else {
        g = value;
      }
      f |= 0x00000001;
    }
    /**
     * Sets g to null rather than the default; the getter then substitutes the default, and writeTo
     * skips the field because the bit is clear.
     */
    private void q() {
      g = null;
      f = (f & ~0x00000001);
    }

    public static final int b_3 = 2;
    private a.a_2 h;
    @Override
    public boolean c() {
      return ((f & 0x00000002) != 0);
    }
    @Override
    public a.a_2 d() {
      return h == null ? a.a_2.j() : h;
    }
    private void c(a.a_2 value) {
      if (value == null) {
        throw new NullPointerException();
      }
      h = value;
      f |= 0x00000002;
    }
    private void b(
        a.a_2.a_3 builderForValue) {
      h = (a.a_2) builderForValue.build();
      f |= 0x00000002;
    }
    /**
     * Same merge-or-replace rule as b(a_2), applied to field 2.
     */
    private void d(a.a_2 value) {
      if (h != null &&
          h != a.a_2.j()) {
        h =
          (a.a_2) ((a.a_2.a_3) a.a_2.a(h).mergeFrom(value)).buildPartial();
      } else {
        h = value;
      }
      f |= 0x00000002;
    }
    /**
     * Clears field 2: null value, bit 0x2 cleared.
     */
    private void r() {
      h = null;
      f = (f & ~0x00000002);
    }

    public static final int c = 3;
    private a.a_2 i_3;
    @Override
    public boolean e() {
      return ((f & 0x00000004) != 0);
    }
    @Override
    public a.a_2 f() {
      return i_3 == null ? a.a_2.j() : i_3;
    }
    private void e(a.a_2 value) {
      if (value == null) {
        throw new NullPointerException();
      }
      i_3 = value;
      f |= 0x00000004;
    }
    private void c(
        a.a_2.a_3 builderForValue) {
      i_3 = (a.a_2) builderForValue.build();
      f |= 0x00000004;
    }
    /**
     * Same merge-or-replace rule, applied to field 3.
     */
    private void f(a.a_2 value) {
      if (i_3 != null &&
          i_3 != a.a_2.j()) {
        i_3 =
          (a.a_2) ((a.a_2.a_3) a.a_2.a(i_3).mergeFrom(value)).buildPartial();
      } else {
        i_3 = value;
      }
      f |= 0x00000004;
    }
    private void s() {
      i_3 = null;
      f = (f & ~0x00000004);
    }

    public static final int d = 4;
    private a.e j;
    @Override
    public boolean g() {
      return ((f & 0x00000008) != 0);
    }
    @Override
    public a.e h() {
      // Falls back to e's default instance when j is null, so the result is never null.
      return j == null ? a.e.h() : j;
    }
    private void a(a.e value) {
      if (value == null) {
        throw new NullPointerException();
      }
      j = value;
      f |= 0x00000008;
    }
    private void a(
        a.e.a_2 builderForValue) {
      j = (a.e) builderForValue.build();
      f |= 0x00000008;
    }
    /**
     * Merges into j through e's builder unless j is null or e's default instance; other's set
     * fields win. j with field 1 = 4, merged with a value holding field 1 = 9 and field 3, ends
     * with 9 and field 3.
     */
    private void b(a.e value) {
      if (j != null &&
          j != a.e.h()) {
        j =
          (a.e) ((a.e.a_2) a.e.a(j).mergeFrom(value)).buildPartial();
      } else {
        j = value;
      }
      f |= 0x00000008;
    }
    /**
     * Clears field 4: j becomes null and bit 0x8 is cleared.
     */
    private void t() {
      j = null;
      f = (f & ~0x00000008);
    }

    public static final int e_3 = 5;
    /**
     * Repeated field 5; it may be shared or frozen, so writes go through u() first.
     */
    private Internal.ProtobufList<k> k_3;
    @Override
    public List<k> j() {
      return k_3;
    }
    public List<? extends l>
        k() {
      return k_3;
    }
    @Override
    public int l() {
      return k_3.size();
    }
    @Override
    public k a(int index) {
      return k_3.get(index);
    }
    public l b(
        int index) {
      return k_3.get(index);
    }
    /**
     * Makes k_3 writable before any change by copying it when it is not modifiable.
     */
    private void u() {
      Internal.ProtobufList<k> tmp = k_3;
      if (!tmp.isModifiable()) {
        k_3 =
          GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    private void a(
        int index, k value) {
      if (value == null) {
        throw new NullPointerException();
      }
      u();
      k_3.set(index, value);
    }
    private void a(
        int index, k.a_2 builderForValue) {
      u();
      k_3.set(index,
          (k) builderForValue.build());
    }
    private void a(k value) {
      if (value == null) {
        throw new NullPointerException();
      }
      u();
      k_3.add(value);
    }
    private void b(
        int index, k value) {
      if (value == null) {
        throw new NullPointerException();
      }
      u();
      k_3.add(index, value);
    }
    private void a(
        k.a_2 builderForValue) {
      u();
      k_3.add(
          (k) builderForValue.build());
    }
    private void b(
        int index, k.a_2 builderForValue) {
      u();
      k_3.add(index,
          (k) builderForValue.build());
    }
    /**
     * Appends every k from values to field 5 in iteration order.
     */
    private void a(
        Iterable<? extends k> values) {
      u();
      AbstractMessageLite.addAll(
          values, k_3);
    }
    /**
     * Empties field 5 by pointing at the shared empty list, leaving other holders of the old list
     * untouched.
     */
    private void v() {
      k_3 = emptyProtobufList();
    }
    private void c(int index) {
      u();
      k_3.remove(index);
    }

    /**
     * Each sub-message is written with its tag and length prefix, read through its getter; the bit
     * test guards each one, so an unset field is not written as its default.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((f & 0x00000001) != 0)) {
        output.writeMessage(1, b());
      }
      if (((f & 0x00000002) != 0)) {
        output.writeMessage(2, d());
      }
      if (((f & 0x00000004) != 0)) {
        output.writeMessage(3, f());
      }
      if (((f & 0x00000008) != 0)) {
        output.writeMessage(4, h());
      }
      for (int i = 0; i < k_3.size(); i++) {
        output.writeMessage(5, k_3.get(i));
      }
      unknownFields.writeTo(output);
    }

    /**
     * Example: only field 4 set, to an e of 14 bytes, gives 1 tag + 1 length + 14 = 16 bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((f & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(1, b());
      }
      if (((f & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(2, d());
      }
      if (((f & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(3, f());
      }
      if (((f & 0x00000008) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(4, h());
      }
      for (int i = 0; i < k_3.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(5, k_3.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses i from bytes with l, its default instance, as the prototype.
     */
    public static a.i a(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(l, data);
    }
    public static a.i a(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(l, data, extensionRegistry);
    }
    public static a.i a(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(l, data);
    }
    public static a.i a(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(l, data, extensionRegistry);
    }
    public static a.i a(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(l, input);
    }
    public static a.i a(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(l, input, extensionRegistry);
    }
    public static a.i b(InputStream input)
        throws IOException {
      return parseDelimitedFrom(l, input);
    }
    public static a.i b(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(l, input, extensionRegistry);
    }
    public static a.i a(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(l, input);
    }
    public static a.i a(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(l, input, extensionRegistry);
    }

    /**
     * New builder for i starting from the default instance l.
     */
    public static a.i.a_2 m() {
      return l.toBuilder();
    }
    public static a.i.a_2 a(a.i prototype) {
      return (a.i.a_2) l.toBuilder()
          .mergeFrom(prototype);
    }

    /**
     * Builder for i; its getters return the sub-messages held by the instance, or the defaults
     * when those are unset.
     */
    public static final class a_2 extends
        GeneratedMessageLite.Builder<
          a.i, a.i.a_2> implements
        a.j {
      private a_2() {
        super(a.i.l);
      }

      @Override
      public boolean a() {
        return ((a.i) instance).a();
      }
      @Override
      public a.a_2 b() {
        return ((a.i) instance).b();
      }
      public a.i.a_2 a(a.a_2 value) {
        copyOnWrite();
        ((a.i) instance).a(value);
        return this;
      }
      public a.i.a_2 a(
          a.a_2.a_3 builderForValue) {
        copyOnWrite();
        ((a.i) instance).a(builderForValue);
        return this;
      }
      /**
       * Merges into field 1 instead of replacing it, following i.b(a_2).
       */
      public a.i.a_2 b(a.a_2 value) {
        copyOnWrite();
        ((a.i) instance).b(value);
        return this;
      }
      /**
       * Clears field 1 through q().
       */
      public a.i.a_2 i() {
        copyOnWrite();
        ((a.i) instance).q();
        return this;
      }

      @Override
      public boolean c() {
        return ((a.i) instance).c();
      }
      @Override
      public a.a_2 d() {
        return ((a.i) instance).d();
      }
      public a.i.a_2 c(a.a_2 value) {
        copyOnWrite();
        ((a.i) instance).c(value);
        return this;
      }
      public a.i.a_2 b(
          a.a_2.a_3 builderForValue) {
        copyOnWrite();
        ((a.i) instance).b(builderForValue);
        return this;
      }
      public a.i.a_2 d(a.a_2 value) {
        copyOnWrite();
        ((a.i) instance).d(value);
        return this;
      }
      /**
       * Clears field 2 through r().
       */
      public a.i.a_2 k() {
        copyOnWrite();
        ((a.i) instance).r();
        return this;
      }

      @Override
      public boolean e() {
        return ((a.i) instance).e();
      }
      @Override
      public a.a_2 f() {
        return ((a.i) instance).f();
      }
      public a.i.a_2 e(a.a_2 value) {
        copyOnWrite();
        ((a.i) instance).e(value);
        return this;
      }
      public a.i.a_2 c(
          a.a_2.a_3 builderForValue) {
        copyOnWrite();
        ((a.i) instance).c(builderForValue);
        return this;
      }
      public a.i.a_2 f(a.a_2 value) {
        copyOnWrite();
        ((a.i) instance).f(value);
        return this;
      }
      /**
       * Clears field 3 through s().
       */
      public a.i.a_2 m() {
        copyOnWrite();
        ((a.i) instance).s();
        return this;
      }

      @Override
      public boolean g() {
        return ((a.i) instance).g();
      }
      @Override
      public a.e h() {
        return ((a.i) instance).h();
      }
      public a.i.a_2 a(a.e value) {
        copyOnWrite();
        ((a.i) instance).a(value);
        return this;
      }
      public a.i.a_2 a(
          a.e.a_2 builderForValue) {
        copyOnWrite();
        ((a.i) instance).a(builderForValue);
        return this;
      }
      /**
       * Merges into field 4 instead of replacing it, following i.b(e).
       */
      public a.i.a_2 b(a.e value) {
        copyOnWrite();
        ((a.i) instance).b(value);
        return this;
      }
      /**
       * Clears field 4 through t().
       */
      public a.i.a_2 n() {
        copyOnWrite();
        ((a.i) instance).t();
        return this;
      }

      @Override
      public List<k> j() {
        return Collections.unmodifiableList(
            ((a.i) instance).j());
      }
      @Override
      public int l() {
        return ((a.i) instance).l();
      }
      @Override
      public k a(int index) {
        return ((a.i) instance).a(index);
      }
      public a.i.a_2 a(
          int index, k value) {
        copyOnWrite();
        ((a.i) instance).a(index, value);
        return this;
      }
      public a.i.a_2 a(
          int index, k.a_2 builderForValue) {
        copyOnWrite();
        ((a.i) instance).a(
            index, builderForValue);
        return this;
      }
      public a.i.a_2 a(k value) {
        copyOnWrite();
        ((a.i) instance).a(value);
        return this;
      }
      public a.i.a_2 b(
          int index, k value) {
        copyOnWrite();
        ((a.i) instance).b(index, value);
        return this;
      }
      public a.i.a_2 a(
          k.a_2 builderForValue) {
        copyOnWrite();
        ((a.i) instance).a(
            builderForValue);
        return this;
      }
      public a.i.a_2 b(
          int index, k.a_2 builderForValue) {
        copyOnWrite();
        ((a.i) instance).b(
            index, builderForValue);
        return this;
      }
      public a.i.a_2 a(
          Iterable<? extends k> values) {
        copyOnWrite();
        ((a.i) instance).a(
            values);
        return this;
      }
      /**
       * Clears field 5 through v().
       */
      public a.i.a_2 o() {
        copyOnWrite();
        ((a.i) instance).v();
        return this;
      }
      public a.i.a_2 b(int index) {
        copyOnWrite();
        ((a.i) instance).c(index);
        return this;
      }
    }
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new a.i();
        }
        // No required fields exist, so the non-null default instance signals that every i counts
        // as initialized.
        case IS_INITIALIZED: {
          return l;
        }
        // Freezes the repeated field 5; the single sub-message fields are plain references and are
        // left as they are.
        case MAKE_IMMUTABLE: {
          k_3.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new a.i.a_2();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          a.i other = (a.i) arg1;
          // For a merge, visitMessage merges other's sub-message into this one's when both exist,
          // and takes other's when only it exists.
          g = visitor.visitMessage(
              g, other.g);
          h = visitor.visitMessage(
              h, other.h);
          i_3 = visitor.visitMessage(
              i_3, other.i_3);
          j = visitor.visitMessage(
              j, other.j);
          k_3 = visitor.visitList(
              k_3, other.k_3);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            f |= other.f;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10: {
                  // a repeated occurrence is merged into the value read so far
                  a.a_2.a_3 subBuilder = null;
                  if (((f & 0x00000001) != 0)) {
                    subBuilder = g.toBuilder();
                  }
                  // readMessage parses this occurrence on its own, then subBuilder merges it over
                  // the earlier value: two occurrences that each set one of field 2 and field 3 of
                  // a_2 end with both set.
                  g = input.readMessage(a.a_2.k(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(g);
                    g = (a.a_2) subBuilder.buildPartial();
                  }
                  f |= 0x00000001;
                  break;
                }
                // Tag 18 = 2 << 3 | 2: field 2, merged across occurrences in the same way as field
                // 1.
                case 18: {
                  a.a_2.a_3 subBuilder = null;
                  if (((f & 0x00000002) != 0)) {
                    subBuilder = h.toBuilder();
                  }
                  h = input.readMessage(a.a_2.k(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(h);
                    h = (a.a_2) subBuilder.buildPartial();
                  }
                  f |= 0x00000002;
                  break;
                }
                // Tag 26 = 3 << 3 | 2: field 3, merged across occurrences in the same way.
                case 26: {
                  a.a_2.a_3 subBuilder = null;
                  if (((f & 0x00000004) != 0)) {
                    subBuilder = i_3.toBuilder();
                  }
                  i_3 = input.readMessage(a.a_2.k(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(i_3);
                    i_3 = (a.a_2) subBuilder.buildPartial();
                  }
                  f |= 0x00000004;
                  break;
                }
                // Tag 34 = 4 << 3 | 2: field 4, read with e's parser and merged through e's
                // builder when it repeats.
                case 34: {
                  a.e.a_2 subBuilder = null;
                  if (((f & 0x00000008) != 0)) {
                    subBuilder = j.toBuilder();
                  }
                  j = input.readMessage(a.e.j(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(j);
                    j = (a.e) subBuilder.buildPartial();
                  }
                  f |= 0x00000008;
                  break;
                }
                // Tag 42 = 5 << 3 | 2: one k per occurrence, appended after making the list
                // writable.
                case 42: {
                  if (!k_3.isModifiable()) {
                    k_3 =
                        GeneratedMessageLite.mutableCopy(k_3);
                  }
                  k_3.add(
                      input.readMessage(k.k(), extensionRegistry));
                  break;
                }
                default: {
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          } finally {
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return l;
        }
        // Lazily creates i's single parser; the cache field here is m.
        case GET_PARSER: {
          if (m == null) {
            synchronized (a.i.class) {
              if (m == null) {
                m = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    l);
              }
            }
          }
          return m;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }

    /**
     * Default instance of i, with all four single fields null and an empty list.
     */
    public static a.i n() {
      return l;
    }

    private static volatile Parser<a.i> m;
    private static final a.i l;
    static {
      // Frozen at class load so builders and parsers can share it.
      l = new a.i();
      l.makeImmutable();
    }

    /**
     * Parser for i; none of the other types here reads an i as a nested field.
     */
    public static Parser<a.i> o() {
      return l.getParserForType();
    }
  }
}
