/*
 * The defaults chain onExtracted to onDownloadComplete to onDownloadFinished, and onProgress to
 * onDownloadProgress. An implementer therefore overrides only the three abstract methods, plus
 * onDownloadFinished to hear the end.
 */
package com.raldetix.biaoqingme.jsbridge.download;

/**
 * Hears a download or an unzip: the total size in bytes, the bytes done so far, the end and a
 * failure. Callers and listeners use several names for progress and end; the defaults join them.
 */
public interface BarrageDownloadListener {
    void onFileSize(int size);

    void onDownloadProgress(int progress);

    void onDownloadFailed();

    /**
     * Empty by default, so a listener that ignores the end needs no code for it.
     */
    default void onDownloadFinished(String path) {
    }

    default void onDownloadComplete(String path) {
        onDownloadFinished(path);
    }

    default void onProgress(int progress) {
        onDownloadProgress(progress);
    }

    default void onExtracted(String path) {
        onDownloadComplete(path);
    }
}
