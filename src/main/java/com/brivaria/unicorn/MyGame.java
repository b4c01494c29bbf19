/*
 * Concrete activity with no members of its own; all behaviour comes from GameAppImpl.
 */
package com.brivaria.unicorn;

public class MyGame extends GameAppImpl
{
}
