package vng.com.sdk.internal;

import java.util.HashMap;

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
}
