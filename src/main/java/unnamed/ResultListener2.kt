package unnamed

/** The launcher's name for the privacy agreement's listener. */
typealias ResultListener2 = AgreementResultListener
