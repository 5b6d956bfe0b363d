/* JNI half of com.syririx.media.Lame: one LAME encoder at a time. */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *lame = NULL;

JNIEXPORT void JNICALL Java_com_syririx_media_Lame_init(JNIEnv *env, jclass cls, jint inSampleRate,
		jint outChannel, jint outSampleRate, jint outBitrate, jint quality) {
	lame = lame_init();
	lame_set_in_samplerate(lame, inSampleRate);
	lame_set_num_channels(lame, outChannel);
	lame_set_out_samplerate(lame, outSampleRate);
	lame_set_brate(lame, outBitrate);
	lame_set_quality(lame, quality);
	lame_init_params(lame);
}

JNIEXPORT jint JNICALL Java_com_syririx_media_Lame_encode(JNIEnv *env, jclass cls, jshortArray buffer_l,
		jshortArray buffer_r, jint samples, jbyteArray mp3buf) {
	jshort *left = (*env)->GetShortArrayElements(env, buffer_l, NULL);
	jshort *right = (*env)->GetShortArrayElements(env, buffer_r, NULL);
	jsize size = (*env)->GetArrayLength(env, mp3buf);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int written = lame_encode_buffer(lame, left, right, samples, (unsigned char *) out, size);
	(*env)->ReleaseShortArrayElements(env, buffer_l, left, JNI_ABORT);
	(*env)->ReleaseShortArrayElements(env, buffer_r, right, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return written;
}

JNIEXPORT jint JNICALL Java_com_syririx_media_Lame_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf) {
	jsize size = (*env)->GetArrayLength(env, mp3buf);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int written = lame_encode_flush(lame, (unsigned char *) out, size);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return written;
}

JNIEXPORT void JNICALL Java_com_syririx_media_Lame_close(JNIEnv *env, jclass cls) {
	lame_close(lame);
	lame = NULL;
}
