-- FenveVio's Lua loader, run by FenveVio.initLuaLoader in a state of its own (JS mode).
-- The game's Lua side brings its modules; this loader only reports that it ran.
return true
