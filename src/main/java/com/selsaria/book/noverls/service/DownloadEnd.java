package com.selsaria.book.noverls.service;

/** The end of a book's download, told to the listener on the service's thread: an error with its message, or else completion. */
class DownloadEnd implements Runnable {
	final DownloadService service;
	private final String taskId;
	private final String error;

	DownloadEnd(DownloadService service, String taskId, String error) {
		this.service = service;
		this.taskId = taskId;
		this.error = error;
	}

	@Override
	public void run() {
		if (error == null) {
			service.listener.onComplete(taskId);
		} else {
			service.listener.onError(taskId, error);
		}
	}
}
