package vng.com.sdk.internal;

import java.util.HashMap;

import okhttp3.HttpUrl;

import vng.com.sdk.internal.core.data.models.Translate;
import vng.com.sdk.internal.core.data.models.TranslationInfo;

/**
 * One translate call: the text and target language (TranslationInfo) and the boot info's translate
 * settings (Translate). EncodedTranslationUrl builds the free call's URL, SignedTranslationUrl the
 * private one; getParameters hands the request its url and the JSON paths of the answer.
 */
public abstract class TranslationRequest extends BaseConfig {
  public abstract String buildUrl();

  public abstract Translate getTranslate();

  public abstract void setTranslate(Translate translate);

  public abstract TranslationInfo getTranslationInfo();

  public abstract void setTranslationInfo(TranslationInfo translationInfo);

  public abstract HashMap<String, Object> getParameters();

  /** The request's value: its url, built now, and the answer's JSON paths (the executors read them). */
  @Override
  public HashMap<String, Object> createValue() {
    buildUrl();
    return getParameters();
  }

  /** The server that the built url names; the call goes to that full url. */
  @Override
  public String getKey() {
    HttpUrl url = HttpUrl.parse(String.valueOf(getOrCreateValue().get("url")));
    return url == null ? "http://localhost/" : url.resolve("/").toString();
  }
}
