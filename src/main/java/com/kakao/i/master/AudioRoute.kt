package com.kakao.i.master

/**
 * An audio route: "KAKAOI" for the built-in output, or an accessory's target (e.g. a MiniLink
 * serial number), as [com.kakao.i.service.Inflow.audioRoute] gives it.
 */
typealias AudioRoute = String
