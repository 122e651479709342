/* Stand-in for the GCloud voice SDK's callbacks (not served by Maven Central); see GCloudVoiceEngine. */
package com.gcloudsdk.gcloud.voice;

public interface IGCloudVoiceNotify {
  void OnJoinRoom(int code, String roomName, int memberID);
  void OnStatusUpdate(int status, String roomName, int code);
  void OnRecording(char[] pAudioBuffer, int size);
  void OnMemberVoice(int[] members, int count);
  void OnMemberVoice(String members, int voiceVolume, int status);
  void OnQuitRoom(int code, String roomName);
  void OnApplyMessageKey(int code);
  void OnUploadFile(int code, String filePath, String fileURL);
  void OnDownloadFile(int code, String filePath, String fileID);
  void OnPlayRecordedFile(int code, String filePath);
  void OnSpeechToText(int code, String fileID, String result);
  void OnEnableMagicVoice(int code, String roomName, boolean enable);
  void OnRoleChanged(int code, String roomName, int memberID, int role);
  void OnEnableTranslate(int code, String roomName, int enable);
  void OnTextToSpeech(int code, String text, int requestID, String filePath);
  void OnStreamSpeechToText(int code, int requestID, String result, String endFlag);
  void OnTextToStreamSpeech(int code, String text, int status);
  void OnMagicVoiceMsg(int code, String content);
  void OnEvent(int event, String info);
  void OnEnableRecvMagicVoice(int roomName, boolean enable);
  void OnSTTReport(int code, String serial, String engineType, String context);
  void OnRSTS(int code, int status, int arg1, String arg2, String arg3, String arg4, int arg5);
  void OnTextTranslate(int code, int srcLang, String text, int targetLang, String result);
  void OnReportPlayer(int code, String recordFileID);
  void OnRealTimeTranslateText(String text, int endFlag, String texType, int langID, String arg5);
  void OnSpeechTranslate(int code, String langTo, String result, String recordID, int langFrom);
}
