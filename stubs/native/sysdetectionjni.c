/*
 * Stand-in for the native hardware-detection libraries (a device); not the real ones. The Maven
 * build makes it sysdetectionjni.dll, beside an empty systemdetection.dll. RunDetection measures
 * this machine's processor count and physical memory in MB. LoadRequirements reads
 * requirements.txt from the folder this library was loaded from, one "Tag Name=minimum,recommended"
 * a line, and reports each through HDetection.FillInfoRecord(tag, value, result): 0 at or above
 * recommended, 2 at or above minimum, 1 below, 3 with an empty value for a tag not measured here.
 * It returns 1 if any failed, else 3 if any was not tested, else 2 if any is only sufficient,
 * else 0; -1 when the file can't be read.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static long cpuCores, memoryMB;

JNIEXPORT jboolean JNICALL Java_com_calvodor_HDetection_intrInit(JNIEnv *env, jobject self)
{
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_calvodor_HDetection_intrRelease(JNIEnv *env, jobject self)
{
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_calvodor_HDetection_RunDetection(JNIEnv *env, jobject self)
{
	cpuCores = sysconf(_SC_NPROCESSORS_ONLN);
	memoryMB = (long) ((long long) sysconf(_SC_PHYS_PAGES) * sysconf(_SC_PAGESIZE) / (1024 * 1024));
	return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_calvodor_HDetection_LoadRequirements(JNIEnv *env, jobject self)
{
	jmethodID fill = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "FillInfoRecord",
			"(Ljava/lang/String;Ljava/lang/String;I)V");
	char path[4096], line[512], tag[256], value[64];
	long minimum, recommended, detected;
	int result, failed = 0, untested = 0, sufficient = 0;
	Dl_info info;
	const char *slash;
	FILE *f;

	if (!dladdr((void *) Java_com_calvodor_HDetection_LoadRequirements, &info) || !(slash = strrchr(info.dli_fname, '/')))
		return -1;
	snprintf(path, sizeof path, "%.*srequirements.txt", (int) (slash + 1 - info.dli_fname), info.dli_fname);
	if (!(f = fopen(path, "r")))
		return -1;
	while (fgets(line, sizeof line, f)) {
		if (sscanf(line, " %255[^=]=%ld,%ld", tag, &minimum, &recommended) != 3)
			continue;
		if (strcmp(tag, "CPU Cores") == 0) {
			detected = cpuCores;
			snprintf(value, sizeof value, "%ld", detected);
		} else if (strcmp(tag, "System Memory") == 0) {
			detected = memoryMB;
			snprintf(value, sizeof value, "%ld MB", detected);
		} else {
			value[0] = '\0';
		}
		result = value[0] == '\0' ? 3 : detected >= recommended ? 0 : detected >= minimum ? 2 : 1;
		failed |= result == 1;
		untested |= result == 3;
		sufficient |= result == 2;
		(*env)->CallVoidMethod(env, self, fill, (*env)->NewStringUTF(env, tag), (*env)->NewStringUTF(env, value), result);
	}
	fclose(f);
	return failed ? 1 : untested ? 3 : sufficient ? 2 : 0;
}
