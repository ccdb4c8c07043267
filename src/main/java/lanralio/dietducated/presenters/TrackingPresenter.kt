package lanralio.dietducated.presenters

import lanralio.dietducated.views.BaseInterface

/**
 * TrackingFr keeps this presenter for its saveBB callback; the screen itself sends no request yet.
 */
class TrackingPresenter(private val view: BaseInterface.InputBBHarian, private val token: String)
