package com.galtaria.mfbyy.data.service.http

/**
 * 캐스트 접근 허용 정책.
 *
 * @param authToken 인증 토큰.
 * @param allowedSongIds 허용된 곡 식별자.
 * @param allowedClientAddresses 허용된 클라이언트 주소.
 * @param enforceClientAddressAllowlist true이면 클라이언트 주소 허용 목록을 적용한다.
 */
data class CastAccessPolicy(
    val authToken: String?,
    val allowedSongIds: Set<String>,
    val allowedClientAddresses: Set<String>,
    val enforceClientAddressAllowlist: Boolean
) {
    /**
     * DEFAULT has no token and empty allowlists; with the address allowlist turned off, its empty
     * address set is not enforced.
     */
    companion object {
        /**
         * 기본 정책: 토큰 없음, 빈 허용 목록, 주소 허용 목록 미적용.
         */
        val DEFAULT = CastAccessPolicy(
            authToken = null,
            allowedSongIds = emptySet(),
            allowedClientAddresses = emptySet(),
            enforceClientAddressAllowlist = false,
        )
    }
}
