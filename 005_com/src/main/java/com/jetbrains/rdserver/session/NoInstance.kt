/*
 * Has only a private constructor and no factory, so outside code cannot construct it.
 */
package com.jetbrains.rdserver.session

class NoInstance private constructor()
