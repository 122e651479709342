package vng.com.sdk.internal;

import vng.com.sdk.internal.core.helper.gson.GsonUtils;

/**
 * Base for objects duplicated through a JSON round trip; version counts how many copies were taken
 * from this object.
 */
public abstract class JsonCopyable<T> {
   private long version;

   /**
    * Must return the concrete class so Gson can rebuild the right type and newInstance has a
    * constructor to call.
    */
   public abstract Class<T> getClazz();

   public final void setVersion(long value) {
      this.version = value;
   }

   public final long getVersion() {
      return this.version;
   }

   @Override
   public int hashCode() {
      int base = super.hashCode();
      // Uses the identity hash alone, so the hash stays stable across copies, matching equals.
      return base;
   }

   public final T copy() {
      try {
         // Incremented before serializing, so the copy carries the new version too; the source is
         // mutated even if the copy fails.
         this.version += 1L;
         Object copied = GsonUtils.INSTANCE.fromJson(GsonUtils.INSTANCE.toJson(this), this.getClazz());
         if (copied == null) {
            // When parsing yields null, a fresh default instance is returned; this needs a public
            // no-argument constructor.
            return this.getClazz().newInstance();
         } else {
            return (T)copied;
         }
      } catch (Throwable thrown) {
         // Any failure, including checked reflection exceptions, propagates unchanged as the
         // original throwable.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions from newInstance() without declaring them.
   private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
      throw (E) thrown;
   }
}
